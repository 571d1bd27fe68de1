package com.qwerjk.andengine.entity.sprite;

import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegion;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Replaces the sprite of the pixel-perfect collision extension for AndEngine: it collides only
 * where the overlap holds one of its own solid pixels that is also a solid pixel of the other
 * sprite's mask, or, for any other shape, lies inside that shape. Position, scale, scale centre
 * and rotation of both count.
 */
public class PixelPerfectSprite extends Sprite {

	public PixelPerfectSprite(final float pX, final float pY, final PixelPerfectTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	private boolean isSolidAt(final float pSceneX, final float pSceneY) {
		final float[] local = this.convertSceneToLocalCoordinates(pSceneX, pSceneY);
		final PixelPerfectTextureRegion region = (PixelPerfectTextureRegion) this.getTextureRegion();
		return local[0] >= 0 && local[1] >= 0
				&& region.isSolid((int) (local[0] * region.getWidth() / this.getWidth()), (int) (local[1] * region.getHeight() / this.getHeight()));
	}

	@Override
	public boolean collidesWith(final Shape pOtherShape) {
		if(!super.collidesWith(pOtherShape)) {
			return false;
		}
		final float[] a = this.getSceneBounds();
		final float[] b = pOtherShape.getSceneBounds();
		final int left = (int) Math.floor(Math.max(a[0], b[0]));
		final int top = (int) Math.floor(Math.max(a[1], b[1]));
		final float right = Math.min(a[2], b[2]);
		final float bottom = Math.min(a[3], b[3]);
		for(int y = top; y < bottom; y++) {
			for(int x = left; x < right; x++) {
				final float sceneX = x + 0.5f, sceneY = y + 0.5f;
				if(this.isSolidAt(sceneX, sceneY)) {
					final boolean otherSolid = pOtherShape instanceof PixelPerfectSprite
							? ((PixelPerfectSprite) pOtherShape).isSolidAt(sceneX, sceneY)
							: pOtherShape.contains(sceneX, sceneY);
					if(otherSolid) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
