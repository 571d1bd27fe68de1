package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the AndEngine GLES1 engine: GL state changes, which do nothing where nothing is
 * drawn.
 */
public class GLHelper {

	/**
	 * Does nothing here; AndEngine turns on GL dithering.
	 */
	public static void enableDither(final GL10 pGL) {
	}
}
