package com.qwerjk.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Replaces the texture region of the pixel-perfect collision extension for AndEngine: a region
 * that also holds which of its image's pixels are solid (not transparent).
 */
public class PixelPerfectTextureRegion extends TextureRegion {

	private final boolean[] mSolid;

	public PixelPerfectTextureRegion(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final boolean[] pSolid) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		this.mSolid = pSolid;
	}

	public boolean isSolid(final int pX, final int pY) {
		return pX >= 0 && pY >= 0 && pX < this.getWidth() && pY < this.getHeight() && this.mSolid[pY * this.getWidth() + pX];
	}
}
