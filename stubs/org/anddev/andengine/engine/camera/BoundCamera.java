package org.anddev.andengine.engine.camera;

/**
 * Stand-in for the AndEngine GLES1 engine: a camera that, with its bounds enabled, stays inside
 * them (centred on them where they are smaller than the camera).
 */
public class BoundCamera extends Camera {

	private boolean mBoundsEnabled;
	private float mBoundsMinX, mBoundsMaxX, mBoundsMinY, mBoundsMaxY;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		this.mBoundsMinX = pBoundMinX;
		this.mBoundsMaxX = pBoundMaxX;
		this.mBoundsMinY = pBoundMinY;
		this.mBoundsMaxY = pBoundMaxY;
		this.setCenter(this.getCenterX(), this.getCenterY());
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		this.setCenter(this.getCenterX(), this.getCenterY());
	}

	public float getBoundsWidth() {
		return this.mBoundsMaxX - this.mBoundsMinX;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		if(!this.mBoundsEnabled) {
			super.setCenter(pCenterX, pCenterY);
			return;
		}
		super.setCenter(bound(pCenterX, this.getWidth(), this.mBoundsMinX, this.mBoundsMaxX), bound(pCenterY, this.getHeight(), this.mBoundsMinY, this.mBoundsMaxY));
	}

	private static float bound(final float pCenter, final float pSize, final float pMin, final float pMax) {
		if(pMax - pMin < pSize) {
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pSize / 2, Math.min(pMax - pSize / 2, pCenter));
	}
}
