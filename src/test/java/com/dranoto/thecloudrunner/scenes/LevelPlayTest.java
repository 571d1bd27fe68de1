/*
 * Plays levels in real time through the launched game. Taps are timed by the runner's x position
 * and advance the engine in 1/60 s steps. The tests then check GameScene's static state, the HUD
 * and over-panel children, and the saved GAME_SETTINGS values. Each level is opened by clearing
 * its lock setting before launch; play stops on a condition, on a child panel, or when time runs
 * out.
 */
package com.dranoto.thecloudrunner.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.dranoto.thecloudrunner.Play;
import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.customs.StarScore;
import com.dranoto.thecloudrunner.loader.LoaderActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Levels played through RunnerMain as launched, with real taps. */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {

	/** Where the runner jumps to get through level 1, 7 and 9. */
	static final float[] LEVEL_1 = { 382, 872, 1250, 1530, 2032, 2640, 3152, 3550, 3830, 4232 };
	static final float[] LEVEL_7 = { 382, 912, 1270, 1550, 2092, 2720, 3232, 3590, 3870, 4332 };
	static final float[] LEVEL_9 = { 382, 812, 1190, 1470, 1852, 2480, 3032, 3410, 3690, 4172 };

	/**
	 * Plays on for up to the given seconds, tapping once the runner reaches each x, until the
	 * condition holds or a panel shows.
	 */
	static void play(float seconds, BooleanSupplier until, float... taps) {
		// Index of the next x in taps; each entry yields at most one tap, in order.
		int next = 0;
		// Allows seconds*60 frames, e.g. play(40) runs at most 2400 of them. Any open child scene
		// (the over or pause panel) ends the loop at once.
		for (int frame = 0; frame < seconds * 60 && !until.getAsBoolean() && GameScene.scene.getChildScene() == null; frame++) {
			// Taps only once the run has started; a frame that taps skips that frame's 0.016 s
			// wait.
			if (next < taps.length && GameScene.gameStart && GameScene.player.getX() >= taps[next]) {
				next++;
				Play.tap(400, 240);
			} else {
				Play.waitSeconds(0.016f);
			}
		}
	}

	static void play(float seconds, float... taps) {
		// With no condition, play ends only on a panel or when time runs out.
		play(seconds, () -> false, taps);
	}

	/** Plays until a life is lost and the runner is back at a checkpoint. */
	static void loseALife(float... taps) {
		// Lives are captured first, so the condition becomes true on the first decrement; the 0.1
		// s wait then lets the respawn happen.
		int lives = GameScene.lifeNum;
		play(20, () -> GameScene.lifeNum < lives, taps);
		Play.waitSeconds(0.1f);
	}

	/**
	 * Collects only direct children in child order; Text nested deeper is not seen.
	 */
	static List<String> texts(Scene scene) {
		List<String> found = new ArrayList<String>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChild(i) instanceof Text) {
				found.add(((Text) scene.getChild(i)).getText());
			}
		}
		return found;
	}

	static int count(Scene scene, TextureRegion region) {
		return Play.sprites(scene, region).size();
	}

	static void openLevel(int level) throws InterruptedException {
		// The level's lock is cleared before launch so the level menu lets it start.
		Play.saveSettings("locks" + level, false);
		Play.launchToMenu();
		Play.startLevel(level);
	}

	@Test
	public void aLevelBuildsFromItsFileAndTheRunnerRunsJumpsAndCollects() throws Exception {
		openLevel(7);
		assertEquals("Game", RunnerMain.sceneName);
		assertEquals(9, GameScene.walls.size());
		assertEquals(17, GameScene.totalPearlsNum);
		assertEquals(9, GameScene.totalGemsNum);
		assertEquals(1, count(GameScene.scene, RunnerMain.lifeSmallRegion));
		assertEquals(3, count(GameScene.scene, RunnerMain.signGoRegion));
		assertEquals(1, count(GameScene.scene, LevelScene.static2Region));
		assertEquals(1, count(GameScene.scene, LevelScene.static3Region));
		assertEquals(1, count(GameScene.scene, LevelScene.dynamic1Region));
		HUD hud = LoaderActivity.camera.getHUD();
		// HUD texts read in order: score, level label, lives.
		assertEquals("[0, Level: 7, x 3]", texts(hud).toString());

		Play.waitSeconds(2.4f);
		// After 2.4 s the runner still stands at 147, the same x that a respawn on level 1 returns
		// to.
		assertEquals(147, GameScene.player.getX(), 0.01);
		play(1, () -> GameScene.player.getX() > 250);
		// Passing x 250 has scored 10.
		assertEquals(10, GameScene.scoreNum);
		float ground = GameScene.player.getY();
		play(5, () -> GameScene.jumping, LEVEL_7);
		Play.waitSeconds(0.2f);
		// Screen y grows downward, so being more than 100 above ground means the jump lifted the
		// runner.
		assertTrue(GameScene.player.getY() < ground - 100);
		// A second tap in mid-air must not lift it again: y keeps growing while it falls.
		Play.tap(400, 240);
		float rising = GameScene.player.getY();
		Play.waitSeconds(0.25f);
		assertTrue(GameScene.player.getY() > rising);
		play(1, () -> !GameScene.jumping);
		assertEquals(40, GameScene.scoreNum);

		play(30, LEVEL_7);
		// The run began with 3 lives; the one extra life on this level brings it to 4.
		assertEquals(4, GameScene.lifeNum);
		assertEquals(GameScene.reqScore, GameScene.scoreNum);
		assertEquals("[" + GameScene.scoreNum + ", Level: 7, x 4]", texts(hud).toString());
	}

	@Test
	public void losingALifeRespawnsTheRunnerAtTheLastCheckpointPassed() throws Exception {
		openLevel(1);
		loseALife();
		// With no taps the first obstacle costs a life, and respawn is at the level start.
		assertEquals(1, GameScene.overType);
		assertEquals(2, GameScene.lifeNum);
		assertEquals(147, GameScene.player.getX(), 1);

		loseALife(382, 872);
		assertEquals(2, GameScene.overType);
		assertEquals("Thunder Block", GameScene.enemy);
		// After the first two jumps the respawn is past a later checkpoint, not at the start.
		assertEquals(1120 + 50 + 47, GameScene.player.getX(), 1);

		Sprite mover = Play.sprites(GameScene.scene, LevelScene.dynamic3Region).get(0);
		loseALife(1250, 1530, 2032, 2330);
		assertEquals(5, GameScene.overType);
		assertEquals(0, GameScene.lifeNum);
		assertEquals(2260 + 50 + 47, GameScene.player.getX(), 1);
		// Losing the last life puts the moving sprite back at its start x.
		assertEquals(2590, mover.getX(), 0.01);
	}

	@Test
	public void aLossWithNoLivesLeftShowsTryAgainWithSkipAgainAndBack() throws Exception {
		openLevel(1);
		play(40);
		Scene panel = GameScene.scene.getChildScene();
		assertEquals(1, count(panel, RunnerMain.tryAgainRegion));
		assertTrue(texts(panel).contains("Score: 0"));
		assertEquals(3, count(panel, RunnerMain.starEmpty));
		assertNotNull(Play.find(panel, RunnerMain.btnSkipLevel));
		// A loss offers skip but not next.
		assertNull(Play.find(panel, RunnerMain.btnNextLevel));

		Play.tapOn(Play.find(panel, RunnerMain.btnPlayAgain), false);
		assertNull(GameScene.scene.getChildScene());
		// Play again closes the panel and refills lives to 3.
		assertEquals(3, GameScene.lifeNum);
		play(40);
		Play.tapOn(Play.find(GameScene.scene.getChildScene(), RunnerMain.btnBack), false);
		assertEquals("Level", RunnerMain.sceneName);
		// Nothing was opened by losing, so 8 level icons stay locked.
		assertEquals(8, count(Play.activity.getEngine().getScene(), RunnerMain.levelLockedIcon));
	}

	@Test
	public void finishingALevelSavesItsScoresOpensTheNextAndNextStartsIt() throws Exception {
		// An app that targets Android 7 or later may not open its settings world-readable.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
		Play.launchToMenu();
		Play.startLevel(1);
		play(30, LEVEL_1);
		Scene panel = GameScene.scene.getChildScene();
		assertTrue(GameScene.finished);
		assertEquals(1, count(panel, RunnerMain.congratsRegion));
		assertEquals(GameScene.reqScore, GameScene.scoreNum);
		assertTrue(texts(panel).contains("Score: " + GameScene.scoreNum));
		assertEquals(3, count(panel, RunnerMain.starFull));
		android.content.SharedPreferences settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
		// The saved best is 100, while OrgScoreLevel1 keeps the raw in-game score.
		assertEquals(100, settings.getInt("ScoreLevel1", 0));
		assertEquals(GameScene.scoreNum, settings.getInt("OrgScoreLevel1", 0));
		assertFalse(settings.getBoolean("locks2", true));

		Play.tapOn(Play.find(panel, RunnerMain.btnNextLevel), false);
		// Next starts level 2 with score and lives reset.
		assertEquals("Game level 2, score 0, lives 3", Play.status());
	}

	@Test
	public void finishingLevelNineOpensWorldTwoAndNextStartsLevelTen() throws Exception {
		openLevel(9);
		play(30, LEVEL_9);
		Play.tapOn(Play.find(GameScene.scene.getChildScene(), RunnerMain.btnNextLevel), false);
		assertTrue(RunnerMain.world2Unlocked);
		assertTrue(RunnerMain.context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE).getBoolean("world2Unlocked", false));
		// Level 10 is the first level of world 2.
		assertEquals(2, RunnerMain.worldNum);
		assertEquals("Game level 10, score 0, lives 3", Play.status());
	}

	@Test
	public void pauseStopsTheLevelAndPlayResumesIt() throws Exception {
		openLevel(1);
		// Waits past the start delay so that the runner is moving.
		Play.waitSeconds(3.1f);
		Play.tapOn(Play.find(LoaderActivity.camera.getHUD(), RunnerMain.btnPauseSmall), true);
		assertTrue(GameScene.paused);
		float x = GameScene.player.getX();
		Play.waitSeconds(2);
		assertEquals(x, GameScene.player.getX(), 0.01);
		Play.tapOn(Play.find(GameScene.scene.getChildScene(), RunnerMain.btnPlaySmall), false);
		assertFalse(GameScene.paused);
		Play.waitSeconds(0.2f);
		// Within 0.2 s of resuming the runner has moved more than 50.
		assertTrue(GameScene.player.getX() > x + 50);
	}

	@Test
	public void theScoreComesFromCoinsAndLivesAndOnlyABetterOneIsSaved() throws Exception {
		Play.launchToMenu();
		Play.startLevel(1);
		// lives[i] and scores[i] pair up: with score 40 and required score 50, 3 lives give 80, 2
		// give 65, 1 gives 55 and 0 gives 45.
		int[] lives = { 3, 2, 1, 0 };
		int[] scores = { 80, 65, 55, 45 };
		android.content.SharedPreferences settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
		// Worst results come after the best one, so the saved 80 must never drop.
		for (int i = 0; i < lives.length; i++) {
			GameScene.scoreNum = 40;
			GameScene.reqScore = 50;
			GameScene.lifeNum = lives[i];
			GameScene.createOverScene(true);
			assertEquals(80, settings.getInt("ScoreLevel1", 0));
		}
		// With the saved values cleared, results from 0 lives up to 3 each beat the last one and
		// are saved in turn.
		settings.edit().clear().commit();
		for (int i = lives.length - 1; i >= 0; i--) {
			GameScene.lifeNum = lives[i];
			GameScene.createOverScene(true);
			assertEquals(scores[i], settings.getInt("ScoreLevel1", 0));
		}
		// Score 0 with 3 lives still does not replace 80.
		GameScene.scoreNum = 0;
		GameScene.createOverScene(true);
		assertEquals(80, settings.getInt("ScoreLevel1", 0));
	}

	@Test
	public void starsFollowTheScoreBands() throws Exception {
		Play.launchToMenu();
		int[] scores = { 0, 1, 20, 21, 40, 41, 60, 61, 80, 81, 90, 91, -5 };
		// Each string reads star by star: f full, h half, 0 empty. Bands are 20 wide, e.g. 41
		// gives fh0 and 91 gives fff; -5 also shows three full stars.
		String[] stars = { "000", "h00", "h00", "f00", "f00", "fh0", "fh0", "ff0", "ff0", "ffh", "ffh", "fff", "fff" };
		for (int i = 0; i < scores.length; i++) {
			Scene scene = new Scene();
			new StarScore(0, 0, scores[i]).addToScene(scene);
			StringBuilder shown = new StringBuilder();
			for (int star = 0; star < 3; star++) {
				TextureRegion region = ((Sprite) scene.getChild(star)).getTextureRegion();
				// Stars are told apart by their texture, so each region must sit on its own
				// texture.
				shown.append(region.getTexture() == RunnerMain.starFull.getTexture() ? 'f'
						: region.getTexture() == RunnerMain.starHalf.getTexture() ? 'h' : '0');
			}
			assertEquals("score " + scores[i], stars[i], shown.toString());
		}
	}

	@Test
	public void extraLivesSpawnOnlyOnTheLastThreeLevelsOfEachWorld() throws Exception {
		Play.launchToMenu();
		for (final int level : new int[] { 6, 7, 9, 10, 15, 16, 18, 19, 24, 25, 27 }) {
			// Queued onto the engine's update queue so that the scene is rebuilt inside a frame;
			// the 0.05 s wait lets that frame run.
			RunnerMain.context.runOnUpdateThread(() -> {
				// Nine levels per world: level 10 gives (9/9)+1 = 2, and level 9 gives 1.
				RunnerMain.worldNum = (level - 1) / 9 + 1;
				LevelScene.load(RunnerMain.context);
				RunnerMain.levelNum = level;
				GameScene.loadEnemies();
				SceneManager.setScene(GameScene.run());
			});
			Play.waitSeconds(0.05f);
			// The last three levels of a world have level%9 of 7, 8 or 0, e.g. 16→7 and 27→0 get a
			// life, while 24→6 and 19→1 do not.
			boolean lifeLevel = level % 9 >= 7 || level % 9 == 0;
			assertEquals("level " + level, lifeLevel ? 1 : 0, count(GameScene.scene, RunnerMain.lifeSmallRegion));
		}
	}
}
