package com.dranoto.thecloudrunner;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dranoto.thecloudrunner.loader.LoaderActivity;
import com.dranoto.thecloudrunner.scenes.GameScene;
import com.facebook.android.customs.FacebookHandler;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	/**
	 * The last launched activity; every helper acts on it.
	 */
	public static RunnerMain activity;
	/**
	 * The scene shown right after launch, used to tell loading apart from what follows.
	 */
	private static Scene loadingScene;
	private static int postsShown;

	@Test
	public void play() throws Exception {
		launch();
		System.out.println("launched: " + status());
		waitForStory();
		System.out.println("loaded: " + status());
		BufferedReader commands = new BufferedReader(new FileReader(System.getProperty("play")));
		// A blank line splits to one empty word and is skipped like an unknown command, without
		// printing.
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
	public static RunnerMain launch() {
		// setup runs the activity through create, start, resume and visible.
		activity = Robolectric.buildActivity(RunnerMain.class).setup().get();
		loadingScene = activity.getEngine().getScene();
		return activity;
	}

	/**
	 * Plays until the assets have loaded in the background and the story shows; the loading
	 * screen runs on while the loading takes real time.
	 */
	public static void waitForStory() throws InterruptedException {
		// Gives up after 120 s of real time and returns with the loading scene still showing.
		long deadline = System.currentTimeMillis() + 120000;
		while (activity.getEngine().getScene() == loadingScene && System.currentTimeMillis() < deadline) {
			waitSeconds(0.1f);
			// The sleep gives the background loading real time between played frames.
			Thread.sleep(5);
		}
	}

	/** Launches the game and skips the story with a tap: the main menu shows. */
	public static RunnerMain launchToMenu() throws InterruptedException {
		launch();
		waitForStory();
		// Lifting the finger skips the story.
		tap(400, 240);
		return activity;
	}

	/** Opens a level from the menu by taps: Play, the level's world, then its icon. */
	public static void startLevel(int level) {
		tap(400, 145);
		// Levels 1-9 are world 1, 10-18 world 2 and 19-27 world 3. World icons step 190 right from
		// x 210, and world 2's sits 50 higher. The level icons form a 3x3 grid from (200, 70), 190
		// across and 120 down. Example: level 14 is world 2, icon 4, at (390, 190).
		int world = (level - 1) / 9;
		tap(210 + 190 * world, 200 - (world == 1 ? 50 : 0));
		int icon = (level - 1) % 9;
		tap(200 + 190 * (icon % 3), 70 + 120 * (icon / 3));
		waitSeconds(0.5f);
	}

	/** The first touch area of a scene that shows the given region, or null. */
	public static Shape find(Scene scene, TextureRegion region) {
		for (Scene.ITouchArea area : scene.getTouchAreas()) {
			// Compares the region itself, unlike sprites, which compares textures.
			if (area instanceof Sprite && ((Sprite) area).getTextureRegion() == region) {
				return (Shape) area;
			}
		}
		return null;
	}

	/** Taps the middle of a shape, as it shows on the screen. */
	public static void tapOn(Shape shape, boolean onHud) {
		float[] bounds = shape.getSceneBounds();
		// Scene shapes are shifted by the camera's left and top edges, HUD shapes only by its top.
		float left = onHud ? 0 : LoaderActivity.camera.getMinX();
		tap((bounds[0] + bounds[2]) / 2 - left, (bounds[1] + bounds[3]) / 2 - LoaderActivity.camera.getMinY());
	}

	/** The sprites of a scene drawn from the texture of the given region. */
	public static List<Sprite> sprites(Scene scene, TextureRegion region) {
		List<Sprite> found = new ArrayList<Sprite>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity child = scene.getChild(i);
			// Matches by texture, so any region on the same atlas counts; each RunnerMain region
			// has an atlas of its own.
			if (child instanceof Sprite && ((Sprite) child).getTextureRegion().getTexture() == region.getTexture()) {
				found.add((Sprite) child);
			}
		}
		return found;
	}

	/**
	 * Writes the file RunnerMain reads; call it before launch so onCreate sees the value. Any
	 * value that is not an Integer is cast to Boolean.
	 */
	public static void saveSettings(String key, Object value) {
		android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putBoolean(key, (Boolean) value);
		}
		editor.commit();
	}

	public static void waitSeconds(float seconds) {
		// Advances the simulated clock and runs whatever falls due on the main Looper; fractions
		// of a millisecond are dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Touches the 800x480 screen at a point, down and then up, and plays a few frames. */
	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitSeconds(0.05f);
	}

	public static void touch(int action, float x, float y) {
		View view = activity.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		// Scales the 800x480 point to the view's size, and uses the point as it is before layout.
		// Example: x 400 on a 1600-wide view becomes 800.
		float viewX = view.getWidth() > 0 ? x * view.getWidth() / 800f : x;
		float viewY = view.getHeight() > 0 ? y * view.getHeight() / 480f : y;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, viewX, viewY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void back() {
		// Sends down and then up, as a device does; onKeyDown acts on the down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitSeconds(0.05f);
	}

	public static void answerDialog(boolean ok) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the click's posted work before any frames play.
		shadowOf(Looper.getMainLooper()).idle();
		waitSeconds(0.05f);
	}

	/**
	 * What shows: the scene (on the menu with its music and sound settings), in a level its number,
	 * score, lives and panels, a dialog that shows, new Facebook posts and an activity the game
	 * started.
	 */
	public static String status() {
		if (activity.isFinishing()) {
			return "left the game";
		}
		Scene scene = activity.getEngine().getScene();
		// With no sceneName set, the screen is Loading while the loading scene shows, and the
		// Story otherwise.
		String shows = RunnerMain.sceneName != null ? RunnerMain.sceneName : scene == loadingScene ? "Loading" : "Story";
		if (shows.equals("Menu")) {
			shows += " (music " + (LoaderActivity.mLoop.isPlaying() ? "playing" : "off") + ", sound " + (RunnerMain.soundOn ? "on" : "off") + ")";
		} else if (shows.equals("Game")) {
			String panel = scene.getChildScene() == null ? "" : GameScene.paused ? ", paused" : ", result panel";
			shows += " level " + RunnerMain.levelNum + ", score " + GameScene.scoreNum + ", lives " + GameScene.lifeNum + panel;
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			shows += "; dialog: " + shadowOf(dialog).getTitle();
		}
		List<String> posts = FacebookHandler.sharedFacebookHandler().getPosts();
		// Lists only the posts made since the last status.
		for (; postsShown < posts.size(); postsShown++) {
			shows += "; posted " + posts.get(postsShown);
		}
		// Reading the next started activity takes it off the queue, so each one is shown only
		// once.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			shows += "; started: " + started.getAction() + " " + (started.getData() != null ? started.getData() : started.getParcelableExtra(Intent.EXTRA_INTENT));
		}
		return shows;
	}
}
