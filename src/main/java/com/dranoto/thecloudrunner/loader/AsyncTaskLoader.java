package com.dranoto.thecloudrunner.loader;

import android.os.AsyncTask;

/**
 * Runs each callback's work in the background and its onComplete on the UI thread when all the
 * work is done.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback[]> {

	@Override
	protected IAsyncCallback[] doInBackground(IAsyncCallback... callbacks) {
		// Every callback's work runs in order on one background thread, before any onComplete
		// runs.
		for (IAsyncCallback callback : callbacks) {
			callback.workToDo();
		}
		return callbacks;
	}

	@Override
	protected void onPostExecute(IAsyncCallback[] callbacks) {
		for (IAsyncCallback callback : callbacks) {
			callback.onComplete();
		}
	}
}
