/*
 * Robolectric tests that launch RunnerMain through Play and drive it with taps, back keys and
 * dialog answers on the 800x480 screen. They then check sceneName, the scene's children and the
 * saved settings. Every test starts with a fresh launch, and waits advance the main Looper's clock
 * rather than real time. After each test the billing answer goes back to unpaid, so a paid answer
 * can't carry into the next test.
 */
package com.dranoto.thecloudrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.android.vending.billing.BillingService;
import com.dranoto.thecloudrunner.loader.LoaderActivity;
import com.dranoto.thecloudrunner.scenes.GameScene;
import com.dranoto.thecloudrunner.scenes.StoryScene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens around the levels, driven through RunnerMain as launched. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Read afresh after every tap, because taps swap the scene the engine shows.
	 */
	static Scene scene() {
		return Play.activity.getEngine().getScene();
	}

	@After
	public void answerUnpaid() {
		BillingService.answerPaid(false);
	}

	@Test
	public void startShowsLoadingScreenWithMusicThenTheStory() throws Exception {
		Play.launch();
		Scene loading = scene();
		Rectangle fill = (Rectangle) ((Entity) loading.getChild(0)).getChild(1);
		float start = fill.getWidth();
		assertTrue(LoaderActivity.mLoop.isPlaying() && LoaderActivity.mLoop.isLooping());
		Play.waitSeconds(1.5f);
		assertTrue(fill.getWidth() > start);
		Play.waitForStory();
		assertNotSame(loading, scene());
		assertEquals("Story", Play.status());
		assertNotNull(GameScene.lifeFont);
		assertNotNull(RunnerMain.mFalling);
	}

	@Test
	public void storySlidesInEveryThreeSecondsThenTheMenu() throws Exception {
		Play.launch();
		Play.waitForStory();
		Scene story = scene();
		for (int slide = 0; slide < 4; slide++) {
			Play.waitSeconds(slide == 0 ? 2 : 3);
			for (int i = 0; i < 4; i++) {
				assertEquals(i < slide ? -800 : i == slide ? 0 : 800, ((Entity) story.getChild(i)).getX(), 0.01);
			}
		}
		assertEquals("Story", Play.status());
		Play.waitSeconds(3.5f);
		assertEquals("Menu", RunnerMain.sceneName);
	}

	@Test
	public void liftingAFingerSkipsTheStory() throws Exception {
		Play.launch();
		Play.waitForStory();
		Play.touch(MotionEvent.ACTION_DOWN, 400, 240);
		Play.waitSeconds(0.1f);
		assertEquals("Story", Play.status());
		Play.touch(MotionEvent.ACTION_UP, 400, 240);
		Play.waitSeconds(0.1f);
		assertEquals("Menu", RunnerMain.sceneName);
		assertFalse(Play.activity.getEngine().getTextureManager().isTextureLoaded(StoryScene.s1Region.getTexture()));
	}

	@Test
	public void menuButtonsOpenTheirScreensAndBackArrowsReturn() throws Exception {
		Play.launchToMenu();
		float[][] buttons = { { 400, 145 }, { 400, 265 }, { 270, 410 } };
		String[] screens = { "World", "Scores", "Info" };
		for (int i = 0; i < 3; i++) {
			Play.tap(buttons[i][0], buttons[i][1]);
			assertEquals(screens[i], RunnerMain.sceneName);
			Play.tapOn(Play.find(scene(), RunnerMain.btnArrowBack), false);
			assertEquals("Menu", RunnerMain.sceneName);
		}
	}

	@Test
	public void musicAndSoundTogglesAndTheirIcons() throws Exception {
		Play.launchToMenu();
		final int[] clicks = { 0 };
		RunnerMain.sButton = new Sound(Play.activity.getEngine().getSoundManager()) {
			public void play() {
				clicks[0]++;
			}
		};
		Sprite musicOn = Play.sprites(scene(), RunnerMain.btnMusicOn).get(0);
		Sprite musicOff = Play.sprites(scene(), RunnerMain.btnMusicOff).get(0);
		Play.tapOn(musicOn, false);
		assertFalse(RunnerMain.musicOn || LoaderActivity.mLoop.isPlaying());
		assertTrue(musicOff.isVisible() && !musicOn.isVisible());
		Play.tapOn(musicOn, false);
		assertTrue(RunnerMain.musicOn && LoaderActivity.mLoop.isPlaying());
		assertTrue(musicOn.isVisible() && !musicOff.isVisible());
		assertEquals(2, clicks[0]);

		Sprite soundOn = Play.sprites(scene(), RunnerMain.btnSoundOn).get(0);
		Play.tapOn(soundOn, false);
		assertFalse(RunnerMain.soundOn || soundOn.isVisible());
		assertTrue(Play.sprites(scene(), RunnerMain.btnSoundOff).get(0).isVisible());
		final int[] jumps = { 0 };
		RunnerMain.sJump = new Sound(Play.activity.getEngine().getSoundManager()) {
			public void play() {
				jumps[0]++;
			}
		};
		Play.startLevel(1);
		Play.waitSeconds(3.2f);
		Play.tap(400, 240);
		assertTrue(GameScene.jumping);
		assertEquals(2, clicks[0]);
		assertEquals(0, jumps[0]);
	}

	@Test
	public void outsideLinksStartTheirIntents() throws Exception {
		Play.launchToMenu();
		Play.tap(730, 410);
		Intent page = shadowOf(Play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http", page.getData().getScheme());
		Play.tap(630, 410);
		Intent store = shadowOf(Play.activity).getNextStartedActivity();
		assertEquals("market://search?q=pub:Example Studio", store.getDataString());
		Play.tap(530, 410);
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(Play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.dranoto.thecloudrunner"));
	}

	@Test
	public void infoShowsTheHelpTextUnderTheLogo() throws Exception {
		Play.launchToMenu();
		Play.tap(270, 410);
		Sprite logo = Play.sprites(scene(), RunnerMain.logoRegion).get(0);
		Text help = null;
		for (int i = 0; i < scene().getChildCount(); i++) {
			if (scene().getChild(i) instanceof Text) {
				help = (Text) scene().getChild(i);
			}
		}
		assertTrue(help.getText().startsWith("- Tap on screen to let the character jump"));
		assertTrue(help.getY() >= logo.getY() + logo.getHeight());
	}

	@Test
	public void scoresShowEachLevelsSavedRawScore() throws Exception {
		Play.saveSettings("OrgScoreLevel5", 321);
		Play.launchToMenu();
		Play.tap(400, 265);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < scene().getChildCount(); i++) {
			if (scene().getChild(i) instanceof Text) {
				lines.add(((Text) scene().getChild(i)).getText());
			}
		}
		assertEquals(27, lines.size());
		assertEquals("Level 5: 321", lines.get(4));
		assertEquals("Level 27: 0", lines.get(26));
	}

	@Test
	public void worldSelectOpensEachUnlockedWorldsOwnLevels() throws Exception {
		Play.saveSettings("world2Unlocked", true);
		Play.launchToMenu();
		Play.tap(400, 145);
		List<Sprite> locks = Play.sprites(scene(), RunnerMain.world_locked);
		assertEquals(1, locks.size());
		assertTrue(locks.get(0).getX() > 400);
		Play.tap(210, 200);
		assertEquals("Level", RunnerMain.sceneName);
		assertEquals(1, RunnerMain.worldNum);
		assertEquals(10, scene().getTouchAreas().size());
		Play.tapOn(Play.find(scene(), RunnerMain.btnArrowBack), false);
		Play.tap(400, 150);
		assertEquals("Level", RunnerMain.sceneName);
		assertEquals(2, RunnerMain.worldNum);
		Play.tap(200, 70);
		Play.waitSeconds(0.5f);
		assertEquals(10, RunnerMain.levelNum);
	}

	@Test
	public void levelIconsShowStarsAndLocksAndOpenLevels() throws Exception {
		Play.saveSettings("ScoreLevel1", 95);
		Play.saveSettings("ScoreLevel2", 50);
		Play.saveSettings("locks2", false);
		Play.launchToMenu();
		Play.tap(400, 145);
		Play.tap(210, 200);
		assertEquals(4, Play.sprites(scene(), RunnerMain.starFull).size());
		assertEquals(1, Play.sprites(scene(), RunnerMain.starHalf).size());
		assertEquals(1, Play.sprites(scene(), RunnerMain.starEmpty).size());
		assertEquals(7, Play.sprites(scene(), RunnerMain.levelLockedIcon).size());
		Play.tap(580, 70);
		Play.waitSeconds(0.5f);
		assertEquals("Level", RunnerMain.sceneName);
		Play.tapOn(Play.find(scene(), RunnerMain.btnArrowBack), false);
		assertEquals("World", RunnerMain.sceneName);
		Play.tap(210, 200);
		Play.tap(390, 70);
		Play.waitSeconds(0.5f);
		assertEquals("Game", RunnerMain.sceneName);
		assertEquals(2, RunnerMain.levelNum);
	}

	@Test
	public void lockedWorldThreeStaysLockedUnpaidAndOpensWhenPaid() throws Exception {
		Play.launchToMenu();
		Play.tap(400, 145);
		Sprite lock = Play.sprites(scene(), RunnerMain.world_locked).get(1);
		Play.tap(590, 200);
		Play.answerDialog(true);
		assertFalse(RunnerMain.world3Unlocked);
		assertTrue(lock.isVisible());
		Play.tap(590, 200);
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		BillingService.answerPaid(true);
		Play.answerDialog(true);
		assertTrue(RunnerMain.world3Unlocked);
		assertFalse(lock.isVisible());
		Play.tap(590, 200);
		assertEquals("Level", RunnerMain.sceneName);
		assertEquals(3, RunnerMain.worldNum);
		assertTrue(RunnerMain.context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE).getBoolean("world3Unlocked", false));
	}

	@Test
	public void backKeyGoesBackOneScreenPausesLevelsAndLeavesFromTheMenu() throws Exception {
		Play.launchToMenu();
		float[][] buttons = { { 400, 145 }, { 400, 265 }, { 270, 410 } };
		for (float[] button : buttons) {
			Play.tap(button[0], button[1]);
			Play.back();
			assertEquals("Menu", RunnerMain.sceneName);
		}
		Play.tap(400, 145);
		Play.tap(210, 200);
		Play.back();
		assertEquals("World", RunnerMain.sceneName);
		Play.back();
		Play.startLevel(1);
		Play.waitSeconds(3.5f);
		Play.back();
		assertTrue(GameScene.paused);
		Play.back();
		assertFalse(GameScene.paused);
		assertNull(scene().getChildScene());
		Play.waitSeconds(30);
		Play.tapOn(Play.find(scene().getChildScene(), RunnerMain.btnBack), false);
		Play.back();
		assertEquals("World", RunnerMain.sceneName);
		Play.back();
		assertFalse(Play.activity.isFinishing());
		Play.back();
		assertTrue(Play.activity.isFinishing());
	}
}
