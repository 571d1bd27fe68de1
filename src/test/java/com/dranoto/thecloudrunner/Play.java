package com.dranoto.thecloudrunner;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dranoto.thecloudrunner.scenes.GameScene;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game: launches RunnerMain as the device would, plays the main Looper and reads
 * commands from the file named by -Dplay, one a line: "wait SECONDS", "tap X Y" (a point of the
 * 800x480 screen), "back" (the back key), "ok" or "cancel" (the dialog that shows). After each
 * command it prints what shows. Surefire's default patterns skip it; run it with
 * mvn -q test -Dtest=Play -Dplay=FILE. The tests drive the game through its static methods.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	static RunnerMain activity;
	private static Scene loadingScene;

	@Test
	public void play() throws Exception {
		launch();
		System.out.println("launched: " + status());
		waitForStory();
		System.out.println("loaded: " + status());
		BufferedReader commands = new BufferedReader(new FileReader(System.getProperty("play")));
		for (String line; (line = commands.readLine()) != null; ) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("wait")) {
				waitSeconds(Float.parseFloat(words[1]));
			} else if (words[0].equals("tap")) {
				tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			} else if (words[0].equals("back")) {
				back();
			} else if (words[0].equals("ok") || words[0].equals("cancel")) {
				answerDialog(words[0].equals("ok"));
			} else {
				continue;
			}
			System.out.println(line.trim() + ": " + status());
		}
	}

	/** Launches RunnerMain as the device would: the loading screen shows. */
	static RunnerMain launch() {
		activity = Robolectric.buildActivity(RunnerMain.class).setup().get();
		loadingScene = activity.getEngine().getScene();
		return activity;
	}

	/**
	 * Plays until the assets have loaded in the background and the story shows; the loading
	 * screen runs on while the loading takes real time.
	 */
	static void waitForStory() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 120000;
		while (activity.getEngine().getScene() == loadingScene && System.currentTimeMillis() < deadline) {
			waitSeconds(0.1f);
			Thread.sleep(5);
		}
	}

	static void waitSeconds(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Touches the 800x480 screen at a point, down and then up, and plays a few frames. */
	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitSeconds(0.05f);
	}

	static void touch(int action, float x, float y) {
		View view = activity.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		float viewX = view.getWidth() > 0 ? x * view.getWidth() / 800f : x;
		float viewY = view.getHeight() > 0 ? y * view.getHeight() / 480f : y;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, viewX, viewY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitSeconds(0.05f);
	}

	static void answerDialog(boolean ok) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitSeconds(0.05f);
	}

	/** What shows: the scene, and in a level its number, score, lives and panels. */
	static String status() {
		if (activity.isFinishing()) {
			return "left the game";
		}
		Scene scene = activity.getEngine().getScene();
		String name = RunnerMain.sceneName != null ? RunnerMain.sceneName : scene == loadingScene ? "Loading" : "Story";
		if (!"Game".equals(name)) {
			return name;
		}
		String panel = scene.getChildScene() == null ? "" : GameScene.paused ? ", paused" : ", result panel";
		return "Game level " + RunnerMain.levelNum + ", score " + GameScene.scoreNum + ", lives " + GameScene.lifeNum + panel;
	}
}
