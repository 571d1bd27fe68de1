package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Stand-in for the AndEngine GLES1 engine: a background showing one sprite.
 */
public class SpriteBackground implements IBackground {

	private final Sprite mSprite;

	/**
	 * The sprite is never drawn here, unlike AndEngine, which draws it behind the scene.
	 */
	public SpriteBackground(final Sprite pSprite) {
		this.mSprite = pSprite;
	}
}
