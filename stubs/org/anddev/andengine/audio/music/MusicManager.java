package org.anddev.andengine.audio.music;

import java.util.ArrayList;

/**
 * Stand-in for the AndEngine GLES1 engine: keeps the music tracks made.
 */
public class MusicManager extends ArrayList<Music> {

	private static final long serialVersionUID = 1L;

	@Override
	public synchronized boolean add(final Music pMusic) {
		return super.add(pMusic);
	}
}
