package org.anddev.andengine.opengl.texture;

/**
 * Stand-in for the AndEngine GLES1 engine: a texture of a given size.
 */
public interface ITexture {
	public int getWidth();

	public int getHeight();
}
