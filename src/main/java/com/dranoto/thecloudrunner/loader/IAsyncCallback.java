/*
 * Splits a load into a work step and a completion step, which LoaderActivity hands to
 * AsyncTaskLoader.
 */
package com.dranoto.thecloudrunner.loader;

public interface IAsyncCallback{
	public void workToDo();
	public void onComplete();
}
