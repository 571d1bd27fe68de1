/*
 * Static front for RunnerMain's engine. Each method reads RunnerMain.context on every call, so
 * none may run before onCreate has set it. setScene replaces the scene on show, and the other
 * methods pass atlases and fonts to the engine's texture and font managers.
 */
package com.dranoto.thecloudrunner.scenes;

import com.dranoto.thecloudrunner.RunnerMain;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Shows scenes and loads textures and fonts through RunnerMain's engine.
 */
public class SceneManager {

	public static void setScene(Scene scene) {
		RunnerMain.context.getEngine().setScene(scene);
	}

	public static void loadTexture(BitmapTextureAtlas texture) {
		RunnerMain.context.getEngine().getTextureManager().loadTexture(texture);
	}

	public static void unloadTexture(BitmapTextureAtlas texture) {
		RunnerMain.context.getEngine().getTextureManager().unloadTexture(texture);
	}

	public static void loadFont(Font font) {
		RunnerMain.context.getEngine().getFontManager().loadFont(font);
	}
}
