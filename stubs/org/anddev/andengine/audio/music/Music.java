package org.anddev.andengine.audio.music;

/**
 * Stand-in for the AndEngine GLES1 engine: a music track. It keeps whether it plays and loops;
 * no sound comes out, as the device is a host.
 */
public class Music {

	private boolean mPlaying;
	private boolean mLooping;

	public Music(final MusicManager pMusicManager) {
		pMusicManager.add(this);
	}

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}
}
