package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.Shape;

/**
 * Stand-in for the AndEngine GLES1 engine: a background of layers that scroll at their own
 * factors. It draws nothing.
 */
public class ParallaxBackground implements IBackground {

	public static class ParallaxEntity {

		public ParallaxEntity(final float pParallaxFactor, final Shape pShape) {
		}

		/**
		 * Draws nothing, unlike AndEngine, which draws the shape offset by the parallax value.
		 */
		public void onDraw(final GL10 pGL, final float pParallaxValue, final Camera pCamera) {
		}
	}
}
