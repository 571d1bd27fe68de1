package org.anddev.andengine.engine.handler;

import java.util.ArrayList;

/**
 * Stand-in for the AndEngine GLES1 engine: update handlers run in the order they were registered.
 * Each frame runs over a copy, so a handler may register or unregister handlers while it runs.
 */
public class UpdateHandlerList extends ArrayList<IUpdateHandler> implements IUpdateHandler {

	private static final long serialVersionUID = 1L;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for(final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this)) {
			handler.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		for(final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this)) {
			handler.reset();
		}
	}
}
