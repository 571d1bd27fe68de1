package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

/**
 * Stand-in for the AndEngine GLES1 engine: keeps which textures are loaded.
 */
public class TextureManager {

	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	public synchronized boolean loadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.add(pTexture);
	}

	public synchronized void loadTextures(final ITexture... pTextures) {
		for(final ITexture texture : pTextures) {
			this.loadTexture(texture);
		}
	}

	public synchronized boolean unloadTexture(final ITexture pTexture) {
		return this.mTexturesLoaded.remove(pTexture);
	}

	public synchronized void unloadTextures(final ITexture... pTextures) {
		for(final ITexture texture : pTextures) {
			this.unloadTexture(texture);
		}
	}

	/**
	 * In this stub this is true as soon as loadTexture has run, unlike AndEngine, where a texture
	 * counts as loaded only after a drawn frame has sent it to GL.
	 */
	public synchronized boolean isTextureLoaded(final ITexture pTexture) {
		return this.mTexturesLoaded.contains(pTexture);
	}
}
