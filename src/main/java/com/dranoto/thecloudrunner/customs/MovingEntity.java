/*
 * A parallax layer that tiles its shape horizontally across the camera width. The tiles are
 * shifted by the parallax factor times the current parallax value, wrapped to one shape width.
 */
package com.dranoto.thecloudrunner.customs;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.shape.Shape;

public class MovingEntity extends ParallaxBackground.ParallaxEntity {

	private Shape mShape;
	private float mParallaxFactor;
	private boolean move = false;
	
	public MovingEntity(float pParallaxFactor, Shape pShape) {
		super(pParallaxFactor, pShape);
		mParallaxFactor = pParallaxFactor;
		mShape = pShape;
		move = false;
	}
	
	public void setVelocity(boolean move) {
		this.move = move;
	}
	
	@Override
	public void onDraw(GL10 pGL, float pParallaxValue, Camera pCamera) {
		pGL.glPushMatrix();

		final float cameraWidth = pCamera.getWidth();
		final float shapeWidthScaled = this.mShape.getWidthScaled();
		// Example: factor 0.5, value 300 and width 256 give 150 % 256 = 150, and the loop below
		// turns that into -106.
		float baseOffset = (this.mParallaxFactor * pParallaxValue) % shapeWidthScaled;

		// shift the start left so the first copy covers the screen edge
		while(baseOffset > 0) {
			baseOffset -= shapeWidthScaled;
		}
		
		// Translations build up on the pushed matrix, and the pop at the end puts it back for the
		// rest of the scene.
		pGL.glTranslatef(baseOffset, 0, 0);

		float currentMaxX = baseOffset;

		// The do-while draws at least one copy, even when a single shape is wider than the camera.
		do {

			this.mShape.onDraw(pGL, pCamera);

			pGL.glTranslatef(shapeWidthScaled, 0, 0);

			currentMaxX += shapeWidthScaled;
		} while(currentMaxX < cameraWidth);

		pGL.glPopMatrix();
	}
}
