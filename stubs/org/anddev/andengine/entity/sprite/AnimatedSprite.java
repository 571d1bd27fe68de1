package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for the AndEngine GLES1 engine: a sprite showing one tile of a tiled region at a time,
 * stepping through a range of tiles as time passes, each for its own duration in milliseconds.
 */
public class AnimatedSprite extends Sprite {

	public static final int LOOP_CONTINUOUSLY = -1;

	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mLoopsLeft;
	private long mAnimationMillis;
	private float mAnimationProgress;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	/**
	 * The index is only kept on this sprite and nothing reads it back, unlike AndEngine, where a
	 * tiled sprite passes the index on to its tiled texture region.
	 */
	public void setCurrentTileIndex(final int pTileIndex) {
		this.mCurrentTileIndex = pTileIndex;
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		final long[] durations = new long[this.getTextureRegion().getTileCount()];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		this.animate(durations, 0, durations.length - 1, pLoop);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUSLY : 0, null);
	}

	/**
	 * Shows the tiles from first to last, one duration each, then again for each loop of the
	 * count; the listener hears of the end of a run that does not loop for ever.
	 */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		if(pFrameDurations.length != pLastTileIndex - pFirstTileIndex + 1) {
			throw new IllegalArgumentException("Frame durations " + pFrameDurations.length + " do not match the tiles " + pFirstTileIndex + " to " + pLastTileIndex);
		}
		this.mFrameDurations = pFrameDurations;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoopsLeft = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationMillis = 0;
		for(final long duration : pFrameDurations) {
			this.mAnimationMillis += duration;
		}
		this.mAnimationProgress = 0;
		this.mAnimationRunning = true;
		this.mCurrentTileIndex = pFirstTileIndex;
	}

	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.mCurrentTileIndex = pTileIndex;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mAnimationRunning) {
			return;
		}
		this.mAnimationProgress += pSecondsElapsed * 1000;
		while(this.mAnimationProgress >= this.mAnimationMillis) {
			if(this.mLoopsLeft == 0) {
				this.mAnimationRunning = false;
				this.mCurrentTileIndex = this.mFirstTileIndex + this.mFrameDurations.length - 1;
				if(this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationEnd(this);
				}
				return;
			}
			if(this.mLoopsLeft > 0) {
				this.mLoopsLeft--;
			}
			this.mAnimationProgress -= this.mAnimationMillis;
			if(this.mAnimationMillis == 0) {
				break;
			}
		}
		long time = 0;
		for(int i = 0; i < this.mFrameDurations.length; i++) {
			time += this.mFrameDurations[i];
			if(this.mAnimationProgress < time) {
				this.mCurrentTileIndex = this.mFirstTileIndex + i;
				break;
			}
		}
	}

	public interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}
}
