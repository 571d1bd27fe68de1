/*
 * Loads a shared background and four story pictures, then plays them as a timed slideshow before
 * the main menu appears. load() puts each picture in its own 1024x512 atlas. run() slides the
 * pictures in from the right one after another on a half-second timer. When the last picture
 * leaves, or on any touch release, unload() frees the story atlases and a new main menu replaces
 * the scene. bgRegion stays loaded because MainMenuScene and ScoreScene build their backgrounds
 * from it, so load() must run before any of those scenes.
 */
package com.dranoto.thecloudrunner.scenes;

import com.dranoto.thecloudrunner.customs.MySprite;
import com.dranoto.thecloudrunner.customs.MyTextureRegionFactory;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class StoryScene {	
	private static BitmapTextureAtlas bgTexture,s1Texture, s2Texture, s3Texture, s4Texture;
	/**
	 * Public so other scenes can reuse bgRegion for their backgrounds.
	 */
	public static TextureRegion bgRegion, s1Region, s2Region,s3Region , s4Region;
	
	public static void load(final LayoutGameActivity context){
		bgTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgRegion = MyTextureRegionFactory.createFromAsset(bgTexture, context, "bgs/main.png", 0, 0);
		SceneManager.loadTexture(bgTexture);	
		
		s1Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		s1Region = MyTextureRegionFactory.createFromAsset(s1Texture, context, "story_1_2.png", 0, 0);
		SceneManager.loadTexture(s1Texture);
		
		s2Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		s2Region = MyTextureRegionFactory.createFromAsset(s2Texture, context, "story_2_2.png", 0, 0);
		SceneManager.loadTexture(s2Texture);
		
		s3Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		s3Region = MyTextureRegionFactory.createFromAsset(s3Texture, context, "story_3_2.png", 0, 0);
		SceneManager.loadTexture(s3Texture);
		
		s4Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		s4Region = MyTextureRegionFactory.createFromAsset(s4Texture, context, "story_4_2.png", 0, 0);
		SceneManager.loadTexture(s4Texture);
	}
	
	/**
	 * Frees only the four story atlases; bgTexture stays loaded because other scenes keep drawing
	 * bgRegion.
	 */
	public static void unload(){
		SceneManager.unloadTexture(s1Texture);
		SceneManager.unloadTexture(s2Texture);
		SceneManager.unloadTexture(s3Texture);
		SceneManager.unloadTexture(s4Texture);
	}
	
	public static Scene run(){
		final Scene scene = new Scene();
		MySprite mBG = new MySprite(0, 0, bgRegion);
		scene.setBackground(new SpriteBackground(mBG));
		// All four pictures start at x = 800, just past the right edge of an 800-wide view. Attach
		// order makes later pictures draw over earlier ones.
		final MySprite img1 = new MySprite(800, 0, s1Region);
		final MySprite img2 = new MySprite(800, 0, s2Region);
		final MySprite img3 = new MySprite(800, 0, s3Region);
		final MySprite img4 = new MySprite(800, 0, s4Region);
		
		scene.attachChild(img1);
		scene.attachChild(img2);
		scene.attachChild(img3);
		scene.attachChild(img4);
		
		// The first picture slides in at once, from x = 800 to x = 0 over 0.4 seconds.
		img1.registerEntityModifier(moveLeft(img1.getX(), img1.getY()));
		
		// every 3 seconds slide the current picture out and the next one in
		scene.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
			// Counts seconds in half-second steps; comparing it exactly with 3, 6 and 9 works
			// because sums of 0.5 are exact in binary floating point.
			float elapsed = 0;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {			
				// Each step pushes the visible picture from 0 to -800 while the next one enters
				// from 800 to 0. moveLeft starts from each sprite's current x, so every call
				// shifts it 800 pixels left.
				if(elapsed == 3){
					img1.registerEntityModifier(moveLeft(img1.getX(), img1.getY()));
					img2.registerEntityModifier(moveLeft(img2.getX(), img2.getY()));					
				}else if(elapsed == 6 ){
					img2.registerEntityModifier(moveLeft(img2.getX(), img2.getY()));
					img3.registerEntityModifier(moveLeft(img3.getX(), img3.getY()));
				}else if(elapsed == 9){
					img3.registerEntityModifier(moveLeft(img3.getX(), img3.getY()));
					img4.registerEntityModifier(moveLeft(img4.getX(), img4.getY()));
				}else if(elapsed > 12){
					// Slides the last picture off to the left over 0.4 seconds; when that
					// finishes, the story atlases are freed and the menu is shown.
					PathModifier outFromLeft = new PathModifier(0.4f,
							new PathModifier.Path(2).to(img4.getX(), img4.getY()).to(img4.getX() - 800, img4.getY()),
							new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

								}

								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									unload();
									SceneManager.setScene(MainMenuScene.run());									
								}
							});
					
					img4.registerEntityModifier(outFromLeft);
				}
				// The count rises after the checks, so the first tick, at 0.5 seconds, sees 0 and
				// the value 3 is first seen on the seventh tick, 3.5 seconds in.
				elapsed += 0.5f; 
			}
		}));
		
		scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {			
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
				// Any touch release skips the rest of the story, freeing the atlases before the
				// menu replaces this scene.
				if(event.isActionUp()){
					unload();
					SceneManager.setScene(MainMenuScene.run());
				}
				// Returning false leaves the event marked as not handled.
				return false;
			}
		});
		return scene;
	}
	
	/**
	 * Builds a two-point path from (pX, pY) to (pX - 800, pY) over 0.4 seconds. Applied at x = 800
	 * it brings a picture to 0, and applied at 0 it moves the picture off to -800.
	 */
	static PathModifier moveLeft(float pX, float pY){
		return new PathModifier(0.4f,
				new PathModifier.Path(2).to(pX, pY).to(pX - 800, pY));
	}	
}
