/*
 * Builds the world-selection screen: a background, three world icons, padlock overlays for worlds
 * still locked, a title label and a back arrow. Each icon fires on a touch-up that follows a
 * touch-down on it. An unlocked icon sets RunnerMain.worldNum, loads the level scene and switches
 * to it, while a locked one starts an unlock flow. The padlock sprites sit in static fields so
 * unlockW2 and unlockW3 can hide them after run() has built the scene, which means run() must have
 * created the padlock before those are called. world2Unlock saves the world 2 flag to preferences,
 * sets the in-memory flag and hides its padlock.
 */
package com.dranoto.thecloudrunner.scenes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.customs.MySprite;

import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class WorldScene {
	/**
	 * Assigned only when run() finds that world locked, so each may still be null or may hold a
	 * sprite from an earlier call to run().
	 */
	private static MySprite world2Locked;
	private static MySprite world3Locked;
	private static float initX;

	public WorldScene() {
	}

	public static void load(LayoutGameActivity context) {

	}

	public static Scene run() {
		final Scene scene = new Scene();
		final MySprite mBG = new MySprite(0, 0, StoryScene.bgRegion);
		scene.setBackground(new SpriteBackground(mBG));
		RunnerMain.sceneName = "World";

		// Centres the row of three icons at 0.9 scale with two 10 px gaps on x = 400. For example,
		// a 200 px icon gives 200*3*0.9/2 + 10 = 280, so initX = 120 and the icons start at 120,
		// 310 and 500 and end at 680, whose midpoint is 400.
		initX = 400f
				- (RunnerMain.worldIcon1.getWidth() * 3 * .9f / 2f + 10);
		MySprite world1 = new MySprite(initX, 100f, RunnerMain.worldIcon1.deepCopy()) {
			// The action fires only when the down and the up both reach this icon, so a drag that
			// ends here does nothing.
			boolean pressed = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					pressed = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (pressed) {

						if (RunnerMain.soundOn)
							RunnerMain.sButton.play();

						registerEntityModifier(new ScaleModifier(0.3f, 1f, 1.2f));
						// Removing the touch area stops repeat taps while the grow animation runs
						// and the level scene loads.
						scene.unregisterTouchArea(this);
						
						RunnerMain.worldNum = 1;
						// Loading has to come before LevelScene.run() builds the scene that
						// SceneManager switches to.
						LevelScene.load(RunnerMain.context);
						SceneManager.setScene(LevelScene.run());
					}
					pressed = false;
				}
				return true;
			};
		};
		// Scaling from the top-left corner keeps getX() fixed, so the positions worked out from
		// getWidthScaled stay consistent.
		world1.setScaleCenter(0, 0);
		world1.setScale(0.9f);
		scene.attachChild(world1);
		scene.registerTouchArea(world1);

		// Placed one scaled icon width plus a 10 px gap to the right of world1, and 50 px higher.
		MySprite world2 = new MySprite(world1.getX() + world1.getWidthScaled()
				+ 10, 50, RunnerMain.worldIcon2.deepCopy()) {
			boolean pressed = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					pressed = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (pressed) {

						if (RunnerMain.soundOn)
							RunnerMain.sButton.play();
						
						if (RunnerMain.world2Unlocked) {
							scene.unregisterTouchArea(this);
							
							registerEntityModifier(new ScaleModifier(0.3f, 1f, 1.2f));
							
							RunnerMain.worldNum = 2;
							LevelScene.load(RunnerMain.context);
							SceneManager.setScene(LevelScene.run());
						} else {
							// A locked world 2 hands the unlock flow to RunnerMain.unlockWorld2.
							showUnlockW2Dialog();
						}

					}
					pressed = false;
				}
				return true;
			};
		};
		world2.setScaleCenter(0, 0);
		world2.setScale(0.9f);
		scene.attachChild(world2);
		scene.registerTouchArea(world2);

		MySprite world3 = new MySprite(world1.getX() + world1.getWidthScaled() * 2 + 20, world1.getY(), RunnerMain.worldIcon3.deepCopy()) {
			boolean pressed = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					pressed = true;
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (pressed) {

						if (RunnerMain.soundOn)
							RunnerMain.sButton.play();
						
						if (RunnerMain.world3Unlocked) {
							registerEntityModifier(new ScaleModifier(0.3f, 1f, 1.2f));
							scene.unregisterTouchArea(this);
							
							RunnerMain.worldNum = 3;
							LevelScene.load(RunnerMain.context);
							SceneManager.setScene(LevelScene.run());
						} else {
							showUnlockW3Dialog();
						}
					}
					pressed = false;
				}
				return true;
			};
		};
		world3.setScaleCenter(0, 0);
		world3.setScale(0.9f);
		scene.attachChild(world3);
		scene.registerTouchArea(world3);

		if (!RunnerMain.world2Unlocked) {
			// Centres the padlock on the icon using the icon's scaled width but the lock's
			// unscaled width, shifted 7 px right and 58 px down.
			world2Locked = new MySprite(world2.getX()
					+ 7
					+ world2.getWidthScaled() / 2
					- RunnerMain.world_locked.getWidth() / 2, world2.getY()
					+ 58, RunnerMain.world_locked.deepCopy());
			world2Locked.setScaleCenter(0, 0);
			world2Locked.setScale(0.9f);
			scene.attachChild(world2Locked);
		}

		if (!RunnerMain.world3Unlocked) {
			world3Locked = new MySprite(world3.getX()
					+ 0
					+ world3.getWidthScaled() / 2
					- RunnerMain.world_locked.getWidth() / 2, world3.getY()
					+ 80, RunnerMain.world_locked.deepCopy());
			world3Locked.setScaleCenter(0, 0);
			world3Locked.setScale(0.9f);
			// Tilts the world 3 padlock by 22 degrees.
			world3Locked.setRotation(22);
			scene.attachChild(world3Locked);
		}

		MySprite label = new MySprite(400 - RunnerMain.label_world.getWidth() / 2, 360, RunnerMain.label_world);
		scene.attachChild(label);

		// Sits 30 px left of the label and is vertically centred on it.
		final MySprite back = new MySprite(label.getX() - RunnerMain.btnArrowBack.getWidth() - 30,
				label.getY() + label.getHeight() / 2 - RunnerMain.btnArrowBack.getHeight() / 2, RunnerMain.btnArrowBack) {
			@Override
			public boolean onAreaTouched(TouchEvent event,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Pressing dims the arrow and moving restores it. An up event always returns to
				// the main menu, even with no down before it.
				if (event.isActionDown()) {
					this.setAlpha(0.6f);
				} else if (event.isActionMove()) {
					this.setAlpha(1f);
				} else if (event.isActionUp()) {

					if (RunnerMain.soundOn)
						RunnerMain.sButton.play();

					this.setAlpha(1f);
					SceneManager.setScene(MainMenuScene.run());
				}
				return true;
			};
		};
		scene.registerTouchArea(back);
		scene.attachChild(back);

		return scene;
	}

	public static void unlockW2() {
		world2Locked.setVisible(false);
	}

	public static void unlockW3() {
		world3Locked.setVisible(false);
	}

	private static void showUnlockW2Dialog() {
		RunnerMain.unlockWorld2();
	}

	private static void showUnlockW3Dialog() {
		// AlertDialog has to be built and shown on the Android UI thread, so the work is posted
		// there with runOnUiThread.
		RunnerMain.context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(RunnerMain.context);

				alert.setTitle("Unlock Night Mode World");
				alert .setMessage("Buy Night Scene for only $0.99. Play 9 challenging levels with more enemies. More excitement and fun...");

				LinearLayout layout = new LinearLayout(RunnerMain.context);
				
				alert.setView(layout);

				alert.setPositiveButton("OK",
				  new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton)
				  {
					  // OK calls RunnerMain.purchase and then dismisses the dialog. Cancel only
					  // dismisses it.
					  RunnerMain.purchase();
					  dialog.dismiss();
				  }
				});

				alert.setNegativeButton("Cancel",
				  new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton)
				  {
					  dialog.dismiss();
				  }
				});

				alert.show();
			}
		});
	}

	public static void world2Unlock() {
		// commit() writes the flag to the GAME_SETTINGS file before it returns, so the unlock
		// persists across restarts.
		RunnerMain.settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS",Context.MODE_PRIVATE);
		RunnerMain.editor = RunnerMain.settings.edit();
		
		RunnerMain.editor.putBoolean("world2Unlocked", true);
		RunnerMain.editor.commit();
		
		RunnerMain.world2Unlocked = true;
		// Hides the padlock built by the last run(), which only exists if world 2 was locked then.
		unlockW2();
		
		// Reads the stored value back and prints it to confirm the write.
		RunnerMain.settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
		boolean world2Unlocked = RunnerMain.settings.getBoolean(
				"world2Unlocked", false);
		System.out.println("WORLD 2 IS 2nd time == " + world2Unlocked);
	}

}
