/*
 * Shows the stored score of each of 27 levels, laid out in three columns, with a back arrow to the
 * main menu. load() must run first, because it creates scoreFont and hands its atlas and font to
 * SceneManager. Each run() call re-reads the OrgScoreLevel1 to OrgScoreLevel27 keys from the
 * GAME_SETTINGS preferences, so the values are current whenever the scene opens.
 */
package com.dranoto.thecloudrunner.scenes;

import android.content.Context;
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

public class ScoreScene {	
	/**
	 * Refilled on every run(); its length of 27 must match both loops below.
	 */
	private static int[] scores = new int[27];
	
	private static Font scoreFont;
	
	public static void load(final LayoutGameActivity context){
		// The 512x512 atlas holds the glyphs of the size-25 antialiased font built from the
		// bundled asset.
		BitmapTextureAtlas fontScoresTexture = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		scoreFont = FontFactory.createFromAsset(fontScoresTexture, context, "fonts/hobostd.otf", 25, true,Color.rgb(9, 77, 118));		

		// Both the atlas and the font must be loaded before any Text built with scoreFont can
		// draw.
		SceneManager.loadTexture(fontScoresTexture);
		SceneManager.loadFont(scoreFont);
	}
	
	
	public static Scene run(){
		final Scene scene = new Scene();
		MySprite mBG = new MySprite(0, 0, StoryScene.bgRegion);
		scene.setBackground(new SpriteBackground(mBG));		
		MySprite title = new MySprite(0, 0, RunnerMain.label_score);
		// Centred horizontally with x = 400 - width/2, 20 pixels from the top.
		title.setPosition(400 - title.getWidth() / 2, 20);
		scene.attachChild(title);
		RunnerMain.sceneName = "Scores";
		// A level with no saved key reads as 0, so levels not yet played show 0.
		RunnerMain.settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);		
		float y = 80,x=50f;
		for(int i=0;i<27;i++){
			scores[i] = RunnerMain.settings.getInt("OrgScoreLevel"+(i+1), 0);
		}
		
		// three columns of nine levels each
		for(int i=0;i<27;i++){
			// Tracing the layout: i = 0 to 8 are drawn at x = 50 with y from 80 to 400 in steps of
			// 40. After i = 8, x becomes 280 and y resets to 80; after i = 17, x becomes 510.
			Text score = new Text(x, y, scoreFont,"Level "+(i+1)+": "+scores[i]);
			scene.attachChild(score);
			if(i==8 || i==17){
				x+=230;
				y=80;
			}else
				y+=40;
		}
		
		// Placed 30 pixels left of the title and centred on the title's vertical midpoint.
		MySprite back = new MySprite(title.getX()-RunnerMain.btnArrowBack.getWidth()-30, title.getY()+title.getHeight()/2 - (RunnerMain.btnArrowBack.getHeight()/2), RunnerMain.btnArrowBack){
			public boolean onAreaTouched(TouchEvent event,final float pTouchAreaLocalX, final float pTouchAreaLocalY){				
				if(event.isActionDown()){
					setAlpha(0.6f);
				}else if(event.isActionMove()){
					setAlpha(1.0f);
				}else if(event.isActionUp()){
					if(RunnerMain.soundOn)
						RunnerMain.sButton.play();
					
					setAlpha(1.0f);					
					// On release it builds a fresh main menu, which reads the shared sound and
					// music flags again.
					SceneManager.setScene(MainMenuScene.run());
				}				
				return true;
			};	
		};
		scene.registerTouchArea(back);
		scene.attachChild(back);
		
		return scene;
	}
}
