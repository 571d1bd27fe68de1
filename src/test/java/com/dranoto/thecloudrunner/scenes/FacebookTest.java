/*
 * Drives the game from launch through taps and dialog answers, and checks how Facebook actions
 * open world two, skip levels and post results. Each test reads the FacebookHandler singleton's
 * post list before and after an action, so post counts are taken relative to whatever the list
 * already holds. Saved results are read back from the GAME_SETTINGS preferences. LevelPlayTest
 * supplies the timed play loop and the jump tables.
 */
package com.dranoto.thecloudrunner.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranoto.thecloudrunner.Play;
import com.dranoto.thecloudrunner.RunnerMain;
import com.facebook.android.customs.FacebookHandler;

import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs that go through the Facebook stand-in, driven through RunnerMain as launched. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	/**
	 * Returns the singleton's own live list, so a size taken before an action and one taken after
	 * it give the number of posts that action made.
	 */
	static List<String> posts() {
		return FacebookHandler.sharedFacebookHandler().getPosts();
	}

	/**
	 * Throws IndexOutOfBoundsException when nothing has been posted yet.
	 */
	static String lastPost() {
		return posts().get(posts().size() - 1);
	}

	static SharedPreferences settings() {
		return RunnerMain.context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
	}

	/**
	 * Repeats the taps and the yes-answer that the first test shows opening world two while not
	 * yet logged in.
	 */
	static void unlockWorldTwo() {
		Play.tap(400, 145);
		Play.tap(400, 150);
		Play.answerDialog(true);
	}

	@Test
	public void lockedWorldTwoOpensOnceLoggedInAndPostedAndStaysOpen() throws Exception {
		Play.launchToMenu();
		Play.tap(400, 145);
		// The lock sprite is captured here so that its visibility can be checked after each dialog
		// answer.
		Sprite lock = Play.sprites(Play.activity.getEngine().getScene(), RunnerMain.world_locked).get(0);
		int before = posts().size();
		Play.tap(400, 150);
		// A no-answer must leave the flag, the lock and the post count unchanged.
		Play.answerDialog(false);
		assertFalse(RunnerMain.world2Unlocked);
		assertTrue(lock.isVisible());
		assertEquals(before, posts().size());
		Play.tap(400, 150);
		Play.answerDialog(true);
		assertTrue(RunnerMain.loggedIn && FacebookHandler.sharedFacebookHandler().isLoggedIn());
		assertEquals(before + 1, posts().size());
		assertTrue(RunnerMain.world2Unlocked && RunnerMain.w2Allow && settings().getBoolean("w2Allow", false));
		assertFalse(lock.isVisible());
		Play.tap(400, 150);
		assertEquals("Level", RunnerMain.sceneName);
		assertEquals(2, RunnerMain.worldNum);

		// A fresh launch has to rebuild the menu from the saved flag, and exactly one world_locked
		// sprite is expected there.
		Play.launchToMenu();
		Play.tap(400, 145);
		assertEquals(1, Play.sprites(Play.activity.getEngine().getScene(), RunnerMain.world_locked).size());
	}

	@Test
	public void skippingALevelThroughFacebookOpensTheNextAndIsRemembered() throws Exception {
		Play.launchToMenu();
		Play.startLevel(1);
		// Forty seconds with no taps loses every life, which brings up the over panel with its
		// skip button.
		LevelPlayTest.play(40);
		Play.tapOn(Play.find(GameScene.scene.getChildScene(), RunnerMain.btnSkipLevel), false);
		Play.answerDialog(true);
		assertTrue(lastPost().contains("level 1 of Scene-1"));
		assertTrue(settings().getBoolean("skipped", false));
		assertFalse(settings().getBoolean("locks2", true));
		assertEquals("Level", RunnerMain.sceneName);
		// LevelPlayTest counts 8 locked icons after a plain loss on level 1; here the skip opened
		// level 2, so only 7 remain.
		assertEquals(7, LevelPlayTest.count(Play.activity.getEngine().getScene(), RunnerMain.levelLockedIcon));
	}

	@Test
	public void onceWorldTwoWasOpenedThroughFacebookResultsArePostedWhileOnline() throws Exception {
		Play.launchToMenu();
		unlockWorldTwo();
		Play.tap(210, 200);
		Play.tap(200, 70);
		Play.waitSeconds(0.5f);
		ConnectivityManager connectivity = (ConnectivityManager) RunnerMain.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// Robolectric's shadow reports no active network, so playing out the level must add no
		// post.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		int before = posts().size();
		LevelPlayTest.play(40);
		assertEquals(before, posts().size());

		// Restores the same NetworkInfo taken before going offline.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		Play.tapOn(Play.find(GameScene.scene.getChildScene(), RunnerMain.btnPlayAgain), false);
		// With the LEVEL_1 jumps the level is finished, and the finish is posted as a level_up
		// action.
		LevelPlayTest.play(30, LevelPlayTest.LEVEL_1);
		assertTrue(lastPost(), lastPost().startsWith("level_up: level 1 of Morning"));
		Play.tapOn(Play.find(GameScene.scene.getChildScene(), RunnerMain.btnPlayAgain), false);
		LevelPlayTest.play(40);
		// A replay with no taps ends on a wall, and that collision is posted as well.
		assertEquals("collide_with: enemy Wall", lastPost());
	}

	@Test
	public void resultsAreNotPostedAfterWorldTwoWasOpenedByFinishingLevelNine() throws Exception {
		// Marks world two as opened without Facebook and logs in up front, so w2Allow alone
		// decides whether results are posted.
		Play.saveSettings("world2Unlocked", true);
		Play.saveSettings("w2Allow", false);
		FacebookHandler.sharedFacebookHandler().login();
		Play.launchToMenu();
		Play.startLevel(1);
		int before = posts().size();
		LevelPlayTest.play(40);
		assertTrue(GameScene.finished);
		assertEquals(before, posts().size());
	}
}
