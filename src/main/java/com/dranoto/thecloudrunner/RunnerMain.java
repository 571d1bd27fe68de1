/*
 * Boots the game and holds the state every scene shares through static fields. onCreate fills the
 * context, settings and unlock flags before calling super.onCreate. assetsToLoad loads every image
 * into an atlas of its own, then the sounds and music from sfx/, then the assets of the story,
 * game, info and score scenes, and onAssetsLoaded starts the story. The scenes write sceneName,
 * and onKeyDown reads it to route the back key. The Facebook and store helpers save unlocks to the
 * GAME_SETTINGS preferences, then change WorldScene or LevelScene on the engine's update thread.
 */
package com.dranoto.thecloudrunner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.android.vending.billing.BillingService;
import com.dranoto.thecloudrunner.customs.MyTextureRegionFactory;
import com.dranoto.thecloudrunner.loader.LoaderActivity;
import com.dranoto.thecloudrunner.scenes.GameScene;
import com.dranoto.thecloudrunner.scenes.InfoScene;
import com.dranoto.thecloudrunner.scenes.LevelScene;
import com.dranoto.thecloudrunner.scenes.MainMenuScene;
import com.dranoto.thecloudrunner.scenes.SceneManager;
import com.dranoto.thecloudrunner.scenes.ScoreScene;
import com.dranoto.thecloudrunner.scenes.StoryScene;
import com.dranoto.thecloudrunner.scenes.WorldScene;
import com.facebook.android.customs.FacebookHandler;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;

/**
 * The game's activity: loads the shared images, sounds and music and every scene's assets behind
 * the loading screen, then plays the story, which hands over to the main menu. The scenes share
 * its state through these static members.
 */
public class RunnerMain extends LoaderActivity {

	/**
	 * The running activity, set first in onCreate. SceneManager and the static helpers here reach
	 * the engine and the system services through it, so none of them can run before onCreate.
	 */
	public static RunnerMain context;
	public static Handler handler;
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;
	public static HUD nullHud;

	/**
	 * Name of the scene on show, as the scenes set it. It is null through loading and the story,
	 * so back keeps its default handling there; otherwise onKeyDown compares it with "Menu",
	 * "Info", "Scores", "World", "Level" and "Game".
	 */
	public static String sceneName;
	public static int levelNum, worldNum;
	/**
	 * musicOn and soundOn start true on every launch and are never saved. The world and Facebook
	 * flags are read from GAME_SETTINGS in onCreate, and purchase and unlockWorld2 write
	 * world3Unlocked and w2Allow back.
	 */
	public static boolean musicOn, soundOn, world2Unlocked, world3Unlocked, w2Allow, loggedIn;

	/**
	 * Null until assetsToLoad runs; each region sits alone in its own atlas, at its top-left
	 * corner.
	 */
	public static TextureRegion btnArrowBack, btnBack, btnFb, btnInfo, btnMarket, btnMusicOn, btnMusicOff, btnSoundOn, btnSoundOff,
			btnNextLevel, btnPauseSmall, btnPlay, btnPlayAgain, btnPlaySmall, btnScore, btnShare, btnSkipLevel;
	public static TextureRegion label_level, label_score, label_world, logoRegion, congratsRegion, tryAgainRegion, panelSmallRegion;
	public static TextureRegion levelIcon, levelLockedIcon, n1Region, n2Region, n3Region, n4Region, n5Region, n6Region, n7Region, n8Region,
			n9Region, starEmpty, starHalf, starFull;
	public static TextureRegion worldIcon1, worldIcon2, worldIcon3, world_locked;
	public static TextureRegion coinsRegion, pearlRegion, gemRegion, lifeSmallRegion, signGoRegion, signAllRegion;
	public static TextureRegion tileLowRegion, tileHigh1Region, tileHigh2Region, tileHigh3Region, tileHigh4Region, tileCloudRegion,
			tileSmall1Region, tileSmall2Region;

	/**
	 * All of these are created in one try block in assetsToLoad, so an IOException partway through
	 * leaves that field and every later one null.
	 */
	public static Sound sButton, sPearl, sGem, sLife, sShock, sEnemy, sDead, sJump, sSuccess, sOver;
	public static Music mWorld1, mWorld2, mWorld3, mHand, mFalling;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The statics are filled before super.onCreate, so they already hold their values for
		// anything the superclass starts.
		context = this;
		handler = new Handler();
		nullHud = new HUD();
		sceneName = null;
		// The toggles always restart on; neither one is read from the settings.
		musicOn = true;
		soundOn = true;
		// All saved progress lives in the private GAME_SETTINGS file, and a missing key reads as
		// false, meaning locked.
		settings = getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
		world2Unlocked = settings.getBoolean("world2Unlocked", false);
		world3Unlocked = settings.getBoolean("world3Unlocked", false);
		w2Allow = settings.getBoolean("w2Allow", false);
		// Read from the shared Facebook handler once at start; postToFacebook refreshes it after
		// each login attempt.
		loggedIn = FacebookHandler.sharedFacebookHandler().isLoggedIn();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	/**
	 * The view in the main layout that the engine draws into; touches are delivered to it as well.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	/**
	 * Each atlas size must be at least as large as its image, because the region takes the image's
	 * own width and height from the atlas origin. For example, ui/back.png must fit within
	 * 256x128.
	 */
	@Override
	protected void assetsToLoad() {
		btnArrowBack = loadRegion("ui/arrow_back.png", 128, 64);
		btnBack = loadRegion("ui/back.png", 256, 128);
		btnFb = loadRegion("ui/facebook.png", 128, 128);
		btnInfo = loadRegion("ui/info.png", 128, 128);
		btnMarket = loadRegion("ui/market.png", 128, 128);
		btnMusicOn = loadRegion("ui/music_on.png", 128, 128);
		btnMusicOff = loadRegion("ui/music_off.png", 128, 128);
		btnSoundOn = loadRegion("ui/sound_on.png", 128, 128);
		btnSoundOff = loadRegion("ui/sound_off.png", 128, 128);
		btnNextLevel = loadRegion("ui/next.png", 256, 128);
		btnPauseSmall = loadRegion("ui/pause.png", 128, 128);
		btnPlay = loadRegion("ui/play.png", 256, 128);
		btnPlayAgain = loadRegion("ui/again.png", 256, 128);
		btnPlaySmall = loadRegion("ui/play_small.png", 128, 128);
		btnScore = loadRegion("ui/scores.png", 256, 128);
		btnShare = loadRegion("ui/share.png", 128, 128);
		btnSkipLevel = loadRegion("ui/skip.png", 256, 128);

		label_level = loadRegion("ui/label_level.png", 256, 128);
		label_score = loadRegion("ui/label_score.png", 256, 64);
		label_world = loadRegion("ui/label_world.png", 256, 128);
		logoRegion = loadRegion("ui/logo.png", 512, 128);
		congratsRegion = loadRegion("ui/congrats.png", 512, 128);
		tryAgainRegion = loadRegion("ui/try_again.png", 512, 128);
		panelSmallRegion = loadRegion("ui/panel_small.png", 512, 512);

		levelIcon = loadRegion("ui/level_icon.png", 256, 128);
		levelLockedIcon = loadRegion("ui/level_locked.png", 256, 128);
		n1Region = loadRegion("ui/n1.png", 32, 64);
		n2Region = loadRegion("ui/n2.png", 32, 64);
		n3Region = loadRegion("ui/n3.png", 32, 64);
		n4Region = loadRegion("ui/n4.png", 32, 64);
		n5Region = loadRegion("ui/n5.png", 32, 64);
		n6Region = loadRegion("ui/n6.png", 32, 64);
		n7Region = loadRegion("ui/n7.png", 32, 64);
		n8Region = loadRegion("ui/n8.png", 32, 64);
		n9Region = loadRegion("ui/n9.png", 32, 64);
		starEmpty = loadRegion("ui/star_empty.png", 32, 32);
		starHalf = loadRegion("ui/star_half.png", 32, 32);
		starFull = loadRegion("ui/star_full.png", 32, 32);

		worldIcon1 = loadRegion("ui/world1.png", 256, 256);
		worldIcon2 = loadRegion("ui/world2.png", 256, 256);
		worldIcon3 = loadRegion("ui/world3.png", 256, 256);
		world_locked = loadRegion("ui/world_locked.png", 128, 128);

		coinsRegion = loadRegion("ui/coins.png", 64, 64);
		pearlRegion = loadRegion("ui/pearl.png", 32, 32);
		gemRegion = loadRegion("ui/gem.png", 32, 32);
		lifeSmallRegion = loadRegion("ui/life_small.png", 64, 64);
		signGoRegion = loadRegion("ui/sign_go.png", 128, 128);
		signAllRegion = loadRegion("ui/sign_all.png", 128, 128);

		tileLowRegion = loadRegion("ui/tile_low.png", 512, 256);
		tileHigh1Region = loadRegion("ui/tile_high1.png", 512, 256);
		tileHigh2Region = loadRegion("ui/tile_high2.png", 512, 256);
		tileHigh3Region = loadRegion("ui/tile_high3.png", 512, 256);
		tileHigh4Region = loadRegion("ui/tile_high4.png", 512, 512);
		tileCloudRegion = loadRegion("ui/tile_cloud.png", 512, 128);
		tileSmall1Region = loadRegion("ui/tile_small1.png", 256, 256);
		tileSmall2Region = loadRegion("ui/tile_small2.png", 256, 256);

		// Both base paths are static, so the file names below resolve under sfx/ in the assets,
		// and the paths stay set for any later factory call.
		SoundFactory.setAssetBasePath("sfx/");
		MusicFactory.setAssetBasePath("sfx/");
		// The first IOException skips every remaining file. It is only logged, and loading still
		// goes on to the scenes.
		try {
			sButton = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "button.mp3");
			sPearl = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "pearl.mp3");
			sGem = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "gem.mp3");
			sLife = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "life.mp3");
			sShock = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "shock.mp3");
			sEnemy = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "enemy.mp3");
			sDead = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "dead.mp3");
			sJump = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "jump.mp3");
			sSuccess = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "success.mp3");
			sOver = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "over.mp3");

			mWorld1 = MusicFactory.createMusicFromAsset(getEngine().getMusicManager(), this, "world1.mp3");
			// Only the three world tracks are set to loop; mHand and mFalling keep the factory's
			// setting.
			mWorld1.setLooping(true);
			mWorld2 = MusicFactory.createMusicFromAsset(getEngine().getMusicManager(), this, "world2.mp3");
			mWorld2.setLooping(true);
			mWorld3 = MusicFactory.createMusicFromAsset(getEngine().getMusicManager(), this, "world3.mp3");
			mWorld3.setLooping(true);
			mHand = MusicFactory.createMusicFromAsset(getEngine().getMusicManager(), this, "hand.mp3");
			mFalling = MusicFactory.createMusicFromAsset(getEngine().getMusicManager(), this, "falling.mp3");
		} catch (IOException e) {
			Debug.e(e);
		}

		// The scenes' own assets load after the shared regions and sounds. Only these four scenes
		// load here.
		StoryScene.load(this);
		GameScene.load(this);
		InfoScene.load(this);
		ScoreScene.load(this);
	}

	/**
	 * Makes a new BILINEAR_PREMULTIPLYALPHA atlas on each call, sizes the region from the image
	 * file, and hands the atlas to the engine's texture manager. No two images share an atlas, so
	 * unloading one atlas affects only one image.
	 */
	private TextureRegion loadRegion(String path, int atlasWidth, int atlasHeight) {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(atlasWidth, atlasHeight, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TextureRegion region = MyTextureRegionFactory.createFromAsset(atlas, this, path, 0, 0);
		SceneManager.loadTexture(atlas);
		return region;
	}

	@Override
	protected Scene onAssetsLoaded() {
		return StoryScene.run();
	}

	/**
	 * Back goes back one screen as the on-screen back buttons do; in a level it pauses or resumes,
	 * and on the menu it leaves the game.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys, and back while sceneName is still null during loading and the story, go to
		// the superclass.
		if (keyCode != KeyEvent.KEYCODE_BACK || sceneName == null) {
			return super.onKeyDown(keyCode, event);
		}
		// Leaving from the menu finishes the activity straight away; no scene change is needed.
		if (sceneName.equals("Menu")) {
			finish();
			return true;
		}
		// Scene changes and pausing run on the engine's update thread. The key counts as handled
		// even when the runnable changes nothing, for example back in a level before
		// GameScene.gameStart or after it has finished.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (sceneName.equals("Info") || sceneName.equals("Scores") || sceneName.equals("World")) {
					SceneManager.setScene(MainMenuScene.run());
				} else if (sceneName.equals("Level")) {
					// The level list is unloaded before the world select replaces it.
					LevelScene.unload();
					SceneManager.setScene(WorldScene.run());
				} else if (sceneName.equals("Game")) {
					// Back toggles: a paused game resumes, and a game that has started and not
					// finished pauses.
					if (GameScene.paused) {
						GameScene.resumeGame();
					} else if (GameScene.gameStart && !GameScene.finished) {
						GameScene.pauseGame();
					}
				}
			}
		});
		return true;
	}

	/**
	 * Needs context, so it works only after onCreate. No active network, which is a null
	 * NetworkInfo, counts as offline, and so does one that is not connected.
	 */
	public static boolean isOnline() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Asks the store for world 3; only a paid answer opens it, for good.
	 */
	public static void purchase() {
		// On any answer other than true, the settings and the world screen stay as they are, so
		// the player can ask again.
		if (BillingService.purchase("world3")) {
			// The commit runs before the in-memory flag and the screen change, so the unlock is
			// saved before anything shows it.
			settings = context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
			editor = settings.edit();
			editor.putBoolean("world3Unlocked", true);
			editor.commit();
			world3Unlocked = true;
			// WorldScene is changed on the update thread, the thread the engine updates its
			// entities on.
			context.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					WorldScene.unlockW3();
				}
			});
		}
	}

	/**
	 * Offers to open world 2 by logging in with Facebook and posting.
	 */
	public static void unlockWorld2() {
		// The dialog is built and shown on the UI thread, where Android views must be made.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Unlock Sunset World");
				alert.setMessage("Log in with Facebook and share the game on your wall to play the 9 levels of the Sunset world for free.");
				alert.setView(new LinearLayout(context));
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only a successful post saves w2Allow. Cancel, a failed login or a failed
						// post just closes the dialog, and this path never sets world2Unlocked.
						if (postToFacebook("I am playing the Sunset world on Android. Come and run with me!")) {
							settings = context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
							editor = settings.edit();
							editor.putBoolean("w2Allow", true);
							editor.commit();
							w2Allow = true;
							context.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									WorldScene.world2Unlock();
								}
							});
						}
						dialog.dismiss();
					}
				});
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				alert.show();
			}
		});
	}

	/**
	 * Asks friends for help on Facebook; once posted, the next level opens and the skip is
	 * remembered, and the level list shows as the result panel's back button shows it.
	 */
	public static void skipLevel(int level, String scene) {
		// Nothing is saved or shown unless the post goes through.
		if (!postToFacebook("I need your help to pass level " + level + " of " + scene + ".")) {
			return;
		}
		settings = context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
		editor = settings.edit();
		// Opens the following level by writing its lock key as false; for example, level 4 writes
		// "locks5" = false. The "skipped" key is set true whatever the level.
		editor.putBoolean("skipped", true);
		editor.putBoolean("locks" + (level + 1), false);
		editor.commit();
		// On the update thread it shows the level list, drops the level's enemies and resets the
		// camera. It then restarts the inherited loop music only if music is on and the loop is
		// not already playing.
		context.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				SceneManager.setScene(LevelScene.run());
				GameScene.unloadEnemies();
				GameScene.resetCamera();
				if (musicOn && !mLoop.isPlaying()) {
					mLoop.play();
				}
			}
		});
	}

	/**
	 * Tries a login only when not logged in, then reads the state again so loggedIn records the
	 * outcome. It returns false with no login or a failed post, and never posts without a login.
	 */
	private static boolean postToFacebook(String message) {
		FacebookHandler facebook = FacebookHandler.sharedFacebookHandler();
		if (!facebook.isLoggedIn()) {
			facebook.login();
		}
		loggedIn = facebook.isLoggedIn();
		return loggedIn && facebook.postToWall(message);
	}
}
