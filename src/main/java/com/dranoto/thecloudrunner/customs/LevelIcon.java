/*
 * Builds one level-select button. The sprite grows on touch down, shrinks back on a move, and on
 * release plays a click scale; when that scale finishes on an unlocked icon, the level starts. An
 * unlocked icon also gets three star sprites chosen from the saved score and a digit sprite
 * showing the level's position within its world. The constructor creates every sprite, and
 * addToScene attaches them and registers the touch area. A locked icon shows only the locked
 * image; it still animates on touch but starts nothing.
 */
package com.dranoto.thecloudrunner.customs;

import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.scenes.GameScene;
import com.dranoto.thecloudrunner.scenes.SceneManager;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class LevelIcon {
	
	@SuppressWarnings("unused")
	private int score;
	private boolean locked;
	private TextureRegion levelRegion;
	private TextureRegion region1;
	private TextureRegion region2;
	private TextureRegion region3;
	
	private MySprite levelSprite;
	private MySprite star1;
	private MySprite star2;
	private MySprite star3;
	private MySprite levelNum;
	
	public LevelIcon(float pX, float pY, final int num, int score, final boolean locked) {
		this.score = score;
		this.locked = locked;
		setRegion(score); 
		if(!locked)
			levelRegion = RunnerMain.levelIcon;
		else levelRegion = RunnerMain.levelLockedIcon;
		// A single instance is built here and registered again on each release. When it finishes
		// on an unlocked icon, it sets RunnerMain.levelNum, loads enemies and switches to the
		// GameScene, in that order.
		final ScaleModifier click = new ScaleModifier(0.2f, 1.3f, 1f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				if(!locked) {
					RunnerMain.levelNum = num;
					GameScene.loadEnemies();
					SceneManager.setScene(GameScene.run());
				}
			}
		});
		levelSprite = new MySprite(pX, pY, levelRegion) {
			// Guards against moves and releases that arrive without an earlier touch down on this
			// sprite.
			boolean tapped = false;
			
			@Override
			public boolean onAreaTouched(TouchEvent event, float touchX,
					float touchY) {
				if (event.isActionDown()) {
					tapped = true;
					this.registerEntityModifier(new ScaleModifier(0.2f, 1f, 1.3f));
				} else if(event.isActionMove()) {
					if(tapped) {
						this.registerEntityModifier(new ScaleModifier(0.2f, 1.3f, 1f));
					} 
				} else if(event.isActionUp()) {
					if(tapped) {
						this.registerEntityModifier(click);
						if(RunnerMain.soundOn)
							RunnerMain.sButton.play();
					}
				}
				// Returning true consumes every touch event on the area.
				return true;
			}
		};
		
		if(!locked) {
			// The row starts at the icon's centre minus 1.5 star widths plus 5 and sits 5 px above
			// the icon's bottom. Example: pX 100, icon width 120 and star width 30 give 60 + 100 -
			// 45 + 5 = 120, so star2 sits at 150 and star3 at 180.
			star1 = new MySprite((levelSprite.getWidth() / 2f) + pX - (region1.getWidth() * (1.5f)) + 5f, (levelSprite.getHeight() + pY - 5f) - region1.getHeight(), region1.deepCopy());
			star2 = new MySprite((star1.getX() + (star1.getWidth())), levelSprite.getHeight() + pY - 5f - region1.getHeight(), region2.deepCopy());
			star3 = new MySprite((star2.getX() + (star2.getWidth())), levelSprite.getHeight() + pY - 5f - region1.getHeight(), region3.deepCopy());
			// Levels are numbered across worlds at 9 per world. For example, level 12 in world 2
			// gives 12 - 9 = 3, so the digit 3 is shown.
			TextureRegion numRegion = getLevelNum(num - (9 * (RunnerMain.worldNum - 1)));
			levelNum = new MySprite((levelSprite.getX() + (levelSprite.getWidth() / 2f)) - numRegion.getWidth() / 2, levelSprite.getY(), numRegion);
		}
		
	}
	
	public float getWidth() {
		return levelSprite.getWidth();
	}
	

	public float getHeight() {
		return levelSprite.getHeight();
	}

	public void addToScene(Scene scene) {
		scene.attachChild(levelSprite);
		scene.registerTouchArea(levelSprite);
		if(!locked) {
			scene.attachChild(levelNum);
			scene.attachChild(star1);
			scene.attachChild(star2);
			scene.attachChild(star3);
		}
	}
	
	/**
	 * A score of 0 shows three empty stars, 1 to 20 one half star, 21 to 40 one full star, 41 to
	 * 60 one and a half, 61 to 80 two full, and 81 to 90 two and a half. Above 90, and any value
	 * the earlier branches miss, shows three full stars.
	 */
	private void setRegion(int score) {
		if(score == 0) {
			region1 = RunnerMain.starEmpty;
			region2 = RunnerMain.starEmpty;
			region3 = RunnerMain.starEmpty;
		} else if(score > 0 && score <= 20) {
			region1 = RunnerMain.starHalf;
			region2 = RunnerMain.starEmpty;
			region3 = RunnerMain.starEmpty;
		} else if(score > 20 && score <= 40) {
			region1 = RunnerMain.starFull;
			region2 = RunnerMain.starEmpty;
			region3 = RunnerMain.starEmpty;
		}else if(score > 40 && score <= 60) {
			region1 = RunnerMain.starFull;
			region2 = RunnerMain.starHalf;
			region3 = RunnerMain.starEmpty;
		}else if(score > 60 && score <= 80) {
			region1 = RunnerMain.starFull;
			region2 = RunnerMain.starFull;
			region3 = RunnerMain.starEmpty;
		}else if(score > 80 && score <= 90) {
			region1 = RunnerMain.starFull;
			region2 = RunnerMain.starFull;
			region3 = RunnerMain.starHalf;
		}else {
			region1 = RunnerMain.starFull;
			region2 = RunnerMain.starFull;
			region3 = RunnerMain.starFull;
		}
	}
	
	/**
	 * Any value outside 1 to 9 falls back to the digit 1 image.
	 */
	private TextureRegion getLevelNum(int num) {
		TextureRegion region;
		switch (num) {
		case 1:
			region = RunnerMain.n1Region;
			break;
		case 2:
			region = RunnerMain.n2Region;
			break;
		case 3:
			region = RunnerMain.n3Region;
			break;
		case 4:
			region = RunnerMain.n4Region;
			break;
		case 5:
			region = RunnerMain.n5Region;
			break;
		case 6:
			region = RunnerMain.n6Region;
			break;
		case 7:
			region = RunnerMain.n7Region;
			break;
		case 8:
			region = RunnerMain.n8Region;
			break;
		case 9:
			region = RunnerMain.n9Region;
			break;
		default:
			region = RunnerMain.n1Region;
			break;
		}
		return region;
	}
}
