/*
 * Behaves like the engine's Sprite, except that its drawing setup also turns on GL dithering after
 * the usual initialisation.
 */
package com.dranoto.thecloudrunner.customs;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class MySprite extends Sprite {

	public MySprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
	
	@Override
	protected void onInitDraw(GL10 pGL) {
		super.onInitDraw(pGL);
		GLHelper.enableDither(pGL);
	}

}
