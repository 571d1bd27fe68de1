package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for the AndEngine GLES1 engine: an entity with a size, scaled and turned round its
 * centre unless told otherwise. It is a touch area over its scaled bounds and collides by them.
 */
public abstract class Shape extends Entity implements Scene.ITouchArea {

	protected float mWidth;
	protected float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mScaleCenterX = this.mRotationCenterX = pWidth / 2;
		this.mScaleCenterY = this.mRotationCenterY = pHeight / 2;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.getScaleX();
	}

	public float getHeightScaled() {
		return this.mHeight * this.getScaleY();
	}

	/**
	 * Keeps nothing here, unlike AndEngine, which uses the pair when drawing.
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	/**
	 * The scene's axis-aligned box round the shape's four corners: left, top, right, bottom.
	 */
	public float[] getSceneBounds() {
		float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
		for(final float[] corner : new float[][] {{0, 0}, {this.mWidth, 0}, {0, this.mHeight}, {this.mWidth, this.mHeight}}) {
			final float[] point = this.convertLocalToSceneCoordinates(corner[0], corner[1]);
			left = Math.min(left, point[0]);
			right = Math.max(right, point[0]);
			top = Math.min(top, point[1]);
			bottom = Math.max(bottom, point[1]);
		}
		return new float[] {left, top, right, bottom};
	}

	/**
	 * Compares axis-aligned boxes, so turned shapes may collide here where AndEngine, testing the
	 * turned outlines, finds no overlap.
	 */
	public boolean collidesWith(final Shape pOtherShape) {
		final float[] a = this.getSceneBounds();
		final float[] b = pOtherShape.getSceneBounds();
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	protected void onInitDraw(final GL10 pGL) {
	}
}
