/*
 * Builds the main menu scene afresh on each call to run(), from textures that RunnerMain and
 * StoryScene already hold. Each button is a sprite whose touch handler either opens another scene
 * through SceneManager.setScene, flips a shared RunnerMain flag, or starts an Android intent
 * through RunnerMain.context. The music and sound toggles are each a pair of sprites at one spot,
 * and only one of the pair is shown at a time. The static off sprites let the on-sprite handlers
 * reach their partner. Sharing is posted to RunnerMain.handler instead of running inside the touch
 * callback.
 */
package com.dranoto.thecloudrunner.scenes;

import android.content.Intent;
import android.net.Uri;

import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.customs.MySprite;
import com.dranoto.thecloudrunner.loader.LoaderActivity;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class MainMenuScene {

	/**
	 * Replaced on every run() call, and only read by the toggle handlers, which can only fire
	 * after run() has assigned them.
	 */
	private static MySprite menuMusicOff,menuSoundOff;
	
	/**
	 * Does nothing; the menu's textures come from RunnerMain and StoryScene, which must be loaded
	 * before run() is called.
	 */
	public static void load(final LayoutGameActivity context){

	}
			
	public static Scene run(){
		final Scene scene = new Scene();
		MySprite mBG = new MySprite(0, 0, StoryScene.bgRegion);
		scene.setBackground(new SpriteBackground(mBG));
		RunnerMain.sceneName = "Menu";		
		
		//menu panel
		MySprite panel = new MySprite(400-RunnerMain.panelSmallRegion.getWidth()/2, 10,RunnerMain.panelSmallRegion);
		// The panel is centred on an 800-wide layout with x = 400 - width/2, so a 300-pixel panel
		// starts at x = 250.
		scene.attachChild(panel);
		
		//play button
		MySprite btnPlay = new MySprite(panel.getX()+panel.getWidth()/2-RunnerMain.btnPlay.getWidth()/2, panel.getY()+panel.getHeight()/4, RunnerMain.btnPlay){
			// Pressing dims the button to 0.6 alpha and moving restores it. On release it plays
			// the click (when sound is on) and replaces the scene with a new WorldScene; returning
			// true marks the event handled.
			public boolean onAreaTouched(TouchEvent event,final float pTouchAreaLocalX, final float pTouchAreaLocalY){				
				if(event.isActionDown()){
					setAlpha(0.6f);
				}else if(event.isActionMove()){
					setAlpha(1.0f);
				}else if(event.isActionUp()){
					if(RunnerMain.soundOn)
						RunnerMain.sButton.play();
					
					setAlpha(1.0f);					
					SceneManager.setScene(WorldScene.run());
				}
				
				return true;
			};	
		};
		// Registering the touch area is what sends touches to onAreaTouched; attachChild only
		// makes the sprite drawn.
		scene.registerTouchArea(btnPlay);
		scene.attachChild(btnPlay);
		
		//score button
		MySprite btnScore = new MySprite(btnPlay.getX(), btnPlay.getY()+btnPlay.getHeight()+30, RunnerMain.btnScore){
			// Sits directly under the play button at the same x, with y = play.y + play.height +
			// 30, and uses the same press, move and release pattern to open a new ScoreScene.
			public boolean onAreaTouched(TouchEvent event,final float pTouchAreaLocalX, final float pTouchAreaLocalY){				
				if(event.isActionDown()){
					setAlpha(0.6f);
				}else if(event.isActionMove()){
					setAlpha(1.0f);
				}else if(event.isActionUp()){
					if(RunnerMain.soundOn)
						RunnerMain.sButton.play();
					
					setAlpha(1.0f);					
					SceneManager.setScene(ScoreScene.run());
				}				
				return true;
			};	
		};
		scene.registerTouchArea(btnScore);
		scene.attachChild(btnScore);

		//music button
		MySprite menuMusicOn = new MySprite(30, 480 - RunnerMain.btnMusicOn.getHeight() -30, RunnerMain.btnMusicOn){			
			// Placed bottom-left at y = 480 - height - 30, so a 64-pixel button sits at y = 386.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				// This toggle fires on touch down rather than on release.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {					
					// Flips RunnerMain.musicOn, swaps which of the two sprites is shown, and
					// pauses or resumes LoaderActivity.mLoop; the isPlaying checks keep it from
					// pausing a stopped loop or restarting a playing one.
					if (RunnerMain.musicOn) {
						RunnerMain.musicOn = false;
						menuMusicOff.setVisible(true);
						this.setVisible(false);
						if(LoaderActivity.mLoop.isPlaying())
							LoaderActivity.mLoop.pause();
					} else {
						RunnerMain.musicOn = true;
						menuMusicOff.setVisible(false);
						this.setVisible(true);
						if(!LoaderActivity.mLoop.isPlaying())
							LoaderActivity.mLoop.play();
					}
					// The click is checked after the music toggle, so it depends only on the
					// separate sound flag.
					if(RunnerMain.soundOn)
						RunnerMain.sButton.play();
						
					
				}
				return true;
			}			
		};
		scene.attachChild(menuMusicOn);
		scene.registerTouchArea(menuMusicOn);
		// The off sprite is never registered as a touch area; it only shows the muted state at the
		// same position as the on sprite.
		menuMusicOff = new MySprite(menuMusicOn.getX(), menuMusicOn.getY(), RunnerMain.btnMusicOff);
		// Initial visibility follows the current flag, so a state set in an earlier menu carries
		// over to this new scene.
		if(RunnerMain.musicOn)
			menuMusicOff.setVisible(false);
		else
			menuMusicOn.setVisible(false);
		scene.attachChild(menuMusicOff);
		
		//sound button
		MySprite menuSoundOn = new MySprite(menuMusicOn.getX()+menuMusicOn.getWidth() +20, 480 - RunnerMain.btnMusicOn.getHeight() -30, RunnerMain.btnSoundOn){			
			// Sits 20 pixels right of the music button, at x = music.x + music.width + 20, using
			// the music button's height for y so both line up.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {					
					if (RunnerMain.soundOn) {
						RunnerMain.soundOn = false;
						menuSoundOff.setVisible(true);
						this.setVisible(false);
					} else {
						RunnerMain.soundOn = true;
						menuSoundOff.setVisible(false);
						this.setVisible(true);
					}
					// Because the check runs after the flip, turning sound on plays the click and
					// turning it off stays silent.
					if(RunnerMain.soundOn)
						RunnerMain.sButton.play();
				}
				return true;
			}			
		};
		scene.attachChild(menuSoundOn);
		scene.registerTouchArea(menuSoundOn);
		menuSoundOff = new MySprite(menuSoundOn.getX(), menuSoundOn.getY(), RunnerMain.btnSoundOff);
		if(RunnerMain.soundOn)
			menuSoundOff.setVisible(false);
		else
			menuSoundOn.setVisible(false);
		scene.attachChild(menuSoundOff);
		
		//info button
		MySprite btnInfo = new MySprite(menuSoundOn.getX()+menuMusicOn.getWidth() +20, menuMusicOn.getY(), RunnerMain.btnInfo){			
			// Acts on touch down and opens a new InfoScene without any alpha feedback.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if(RunnerMain.soundOn)
						RunnerMain.sButton.play();
					SceneManager.setScene(InfoScene.run());
				}
				return true;
			}			
		};
		scene.registerTouchArea(btnInfo);
		scene.attachChild(btnInfo);
		
		// Right-aligned with x = 770 - width, so the right edge sits at 770 and leaves a 30-pixel
		// margin on an 800-wide layout.
		MySprite btnFb = new MySprite(770-menuMusicOn.getWidth(), menuMusicOn.getY(), RunnerMain.btnFb){			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if(RunnerMain.soundOn)
						RunnerMain.sButton.play();
					// Opens the external web page through linkFacebook on touch down.
					linkFacebook();				}
				return true;
			}			
		};
		scene.registerTouchArea(btnFb);
		scene.attachChild(btnFb);
		
		// Sits 20 pixels left of btnFb; btnShare repeats this spacing, so the right-hand row grows
		// leftward.
		MySprite btnMarket = new MySprite(btnFb.getX()-20-RunnerMain.btnMarket.getWidth(), menuMusicOn.getY(), RunnerMain.btnMarket){			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if(RunnerMain.soundOn)
						RunnerMain.sButton.play();
					otherApps();	
				}
				return true;
			}			
		};
		scene.registerTouchArea(btnMarket);
		scene.attachChild(btnMarket);
		
		MySprite btnShare = new MySprite(btnMarket.getX()-20-RunnerMain.btnShare.getWidth(), menuMusicOn.getY(), RunnerMain.btnShare){			
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if(RunnerMain.soundOn)
						RunnerMain.sButton.play();					
					// Posting runs shareIt on the thread of RunnerMain.handler's looper, so
					// startActivity is not called from within this touch callback.
					RunnerMain.handler.post(shareIt);
				}
				return true;
			}			
		};
		scene.registerTouchArea(btnShare);
		scene.attachChild(btnShare);
		return scene;
	}
		
	/**
	 * Builds a plain-text ACTION_SEND intent with a subject and body, then wraps it in a chooser
	 * so the user picks which app receives it.
	 */
	private static Runnable shareIt = new Runnable() {
		public void run() {
			// share
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);  
			sharingIntent.setType("text/plain");  
			String shareBody = "I recommend this cool new game to you in android - The Cloud Runner. Check it out \nhttp://play.google.com/store/apps/details?id=com.dranoto.thecloudrunner";  
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hi!");  
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			RunnerMain.context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
		}		
	};
	
	/**
	 * ACTION_VIEW on a store search URI, resolved by whichever installed app handles that scheme.
	 */
	private static void otherApps(){
		Intent gotoApp = new Intent(Intent.ACTION_VIEW);
		gotoApp.setData(Uri.parse("market://search?q=pub:Example Studio"));
		RunnerMain.context.startActivity(gotoApp);
	}
	
	/**
	 * ACTION_VIEW on a web URI, resolved by the device's handler for that scheme.
	 */
	private static void linkFacebook(){
		Intent gotoApp = new Intent(Intent.ACTION_VIEW);
		gotoApp.setData(Uri.parse("http://game-page.example/"));
		RunnerMain.context.startActivity(gotoApp);
	}
}
