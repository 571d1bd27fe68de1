package org.anddev.andengine.engine.handler;

/**
 * Stand-in for the AndEngine GLES1 engine: something the engine updates once a frame.
 */
public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
