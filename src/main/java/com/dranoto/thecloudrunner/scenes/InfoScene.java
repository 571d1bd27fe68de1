/*
 * Builds the help screen. load() creates the help font and registers its atlas and the font with
 * SceneManager. run() builds a scene with the story background, the logo, centred help text and a
 * back arrow that returns to the main menu. run() also reads static regions from StoryScene and
 * RunnerMain, which must already be set.
 */
package com.dranoto.thecloudrunner.scenes;

import android.graphics.Color;

import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.customs.MySprite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

public class InfoScene {
	private static Font helpFont;
	
	/**
	 * Must run before run(), or helpFont is null when the help text is created.
	 */
	public static void load(LayoutGameActivity context){
		// A 27-point font is rendered into this 512x512 atlas, using nearest-neighbour filtering.
		BitmapTextureAtlas fontHelpTexture = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		helpFont = FontFactory.createFromAsset(fontHelpTexture, context, "fonts/hobostd.otf", 27, true, Color.BLACK);
		SceneManager.loadTexture(fontHelpTexture);
		SceneManager.loadFont(helpFont);
	}
	
	public static Scene run(){
		final Scene scene = new Scene();
		MySprite mBG = new MySprite(0f, 0f, StoryScene.bgRegion);
		scene.setBackground(new SpriteBackground(mBG));
		
		final MySprite title = new MySprite(400 - RunnerMain.logoRegion.getWidth() / 2, 10f, RunnerMain.logoRegion);
		scene.attachChild(title);
		
		// Records the current scene name in RunnerMain's shared field.
		RunnerMain.sceneName = "Info";
		final Text helpText = new Text(0.0f, 0.0f, helpFont, "- Tap on screen to let the character jump\n- Avoid obstacles and enemies by carefully jumping over them\n- Collect pearls and gems to increase score", HorizontalAlign.CENTER);
		// The text is created at 0,0 because its width is only known after creation; it is then
		// centred on the 800-wide screen and placed 30 px below the logo.
		helpText.setPosition(400 - (helpText.getWidth() / 2f), title.getY() + title.getHeight() + 30f);
		scene.attachChild(helpText);
				
		// Places the arrow 30 px left of the logo and centres it vertically on the logo.
		final MySprite back = new MySprite(title.getX() - RunnerMain.btnArrowBack.getWidth()  - 30f, title.getY() + (title.getHeight() / 2f) - (RunnerMain.btnArrowBack.getHeight() / 2), RunnerMain.btnArrowBack){
			@Override
			public boolean onAreaTouched(TouchEvent event, final float pTouchAreaLocalX, final float pTouchAreaLocalY){
				// A press dims the arrow to 60% opacity and a move restores it. A release restores
				// it, plays the button sound if sound is on, and opens the main menu. Returning
				// true consumes every event.
				if (event.isActionDown()){
					setAlpha(0.6f);
				} else if (event.isActionMove()){
					setAlpha(1f);
				} else if (event.isActionUp()){
					if (RunnerMain.soundOn){
						RunnerMain.sButton.play();
					}
					setAlpha(1f);
					
					SceneManager.setScene(MainMenuScene.run());
				}
				return true;
			}
		};
		// Registering the touch area is what makes onAreaTouched fire; attaching it makes the
		// arrow draw.
		scene.registerTouchArea(back);
		scene.attachChild(back);
		
		return scene;
	}
}
