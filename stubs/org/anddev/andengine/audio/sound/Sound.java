package org.anddev.andengine.audio.sound;

/**
 * Stand-in for the AndEngine GLES1 engine: a sound effect. No sound comes out, as the device is a
 * host.
 */
public class Sound {

	public Sound(final SoundManager pSoundManager) {
		pSoundManager.add(this);
	}

	public void play() {
	}
}
