package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

/**
 * Stand-in for the AndEngine GLES1 engine: keeps the sound effects made.
 */
public class SoundManager extends ArrayList<Sound> {

	private static final long serialVersionUID = 1L;

	@Override
	public synchronized boolean add(final Sound pSound) {
		return super.add(pSound);
	}
}
