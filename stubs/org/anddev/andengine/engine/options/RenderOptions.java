package org.anddev.andengine.engine.options;

/**
 * Stand-in for the AndEngine GLES1 engine: render settings, which mean nothing where nothing is
 * drawn.
 */
public class RenderOptions {

	/**
	 * Sets no flag here, unlike AndEngine, which turns vertex buffer objects off.
	 */
	public RenderOptions disableExtensionVertexBufferObjects() {
		return this;
	}
}
