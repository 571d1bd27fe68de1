package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for the AndEngine GLES1 engine: how a texture is filtered, which means nothing where
 * nothing is drawn.
 */
public class TextureOptions {

	/**
	 * Both carry nothing here; in AndEngine they pick nearest or bilinear filtering.
	 */
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
