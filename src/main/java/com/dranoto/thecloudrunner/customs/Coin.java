/*
 * Builds a collectible whose sprite checks each frame, while the game runs, whether it overlaps
 * the player's collider. On the first hit it detaches itself, plays a sound when sound is on, and
 * raises GameScene's shared score. Type 1 is worth 10, any other type 30, and type 3 also adds a
 * life. The constructor adds the same value to the required score, so each coin must be built once
 * per level. For types other than 3, three hidden particle sprites are also created; addToScene
 * must attach them before a hit reveals and animates them.
 */
package com.dranoto.thecloudrunner.customs;

import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.scenes.GameScene;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class Coin {

	private int type;
	private MySprite coinSprite;
	private MySprite coinP1;
	private MySprite coinP2;
	private MySprite coinP3;
	private Scene scene;
	/**
	 * Makes sure a hit is scored only once, even though the detach happens later on the update
	 * thread.
	 */
	private boolean collided;

	public Coin(final float pX, final float pY, final int type, final Player player) {
		this.type = type;
		collided = false;
		coinSprite = new MySprite(pX, pY, getRegion(type)) {
			
			final MySprite pl = this;
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(GameScene.gameStart) {
					// The flag is set at once, so an overlap in the frames before the queued
					// detach runs cannot score again.
					if(!collided && this.collidesWith(player.getCollider())) {
						collided = true;
						// Type 3 never creates particle sprites, so the burst is skipped for it.
						if(type != 3)
							spawnCoinParticles();
						RunnerMain.context.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {
								pl.detachSelf();
							}
						});
						if(type == 1) {
							if(RunnerMain.soundOn) {
								RunnerMain.sPearl.play();
							}
							GameScene.scoreNum += 10;
						} else {
							if(RunnerMain.soundOn) {
								if(type == 2) {
									RunnerMain.sGem.play();
								} else RunnerMain.sLife.play();
							}
							GameScene.scoreNum += 30;
							if(type == 3)
								GameScene.lifeNum++;
						}
					}
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		// Every coin adds its worth to reqScore. Type 1 counts as a pearl and every other type,
		// type 3 included, counts as a gem.
		if(type == 1) {
			GameScene.reqScore += 10;
			GameScene.totalPearlsNum++;
		} else {
			GameScene.reqScore += 30;
			GameScene.totalGemsNum++;
		}
		if(type != 3) {
			// The particles start 10 px left of, 10 px above and 10 px right of the coin, and each
			// gets its own deepCopy of the region.
			coinP1 = new MySprite(coinSprite.getX() - 10f, coinSprite.getY(), getParticleRegion(type).deepCopy());
			coinP2 = new MySprite(coinSprite.getX(), coinSprite.getY() - 10f, getParticleRegion(type).deepCopy());
			coinP3 = new MySprite(coinSprite.getX() + 10f, coinSprite.getY(), getParticleRegion(type).deepCopy());

			coinP1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			coinP2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			coinP3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// They stay hidden until spawnCoinParticles shows them.
			coinP1.setVisible(false);
			coinP2.setVisible(false);
			coinP3.setVisible(false);
		}
	}
	
	public void addToScene(Scene scene) {
		this.scene = scene;
		scene.attachChild(coinSprite);
		if (type != 3) {
			scene.attachChild(coinP1);
			scene.attachChild(coinP2);
			scene.attachChild(coinP3);
		}
	}

	/**
	 * Type 1 uses the pearl image, type 2 the gem image, and any other value the small life image.
	 */
	private TextureRegion getRegion(int type) {
		TextureRegion region;
		if (type == 1)
			region = RunnerMain.pearlRegion;
		else if (type == 2)
			region = RunnerMain.gemRegion;
		else region = RunnerMain.lifeSmallRegion;
		return region;
	}
	
	/**
	 * Only type 1 gets pearl particles; every other type gets gem particles.
	 */
	private TextureRegion getParticleRegion(int type) {
		TextureRegion region;
		if (type == 1)
			region = GameScene.pPearlRegion;
		else region = GameScene.pGemRegion;
		return region;
	}
	
	private float getRandomX() {
		return MathUtils.random(100, 250);
	}
	
	private float getRandomY() {
		return MathUtils.random(220, 250);
	}
	
	/**
	 * Each particle drifts 200 px left and up over 1.5 s while shrinking from 1.3 to 0 over 3 s.
	 * Each particle shrinks under its own scale modifier; the first one's finish detaches all
	 * three.
	 */
	private void spawnCoinParticles() {
		coinP1.setVisible(true);
		coinP2.setVisible(true);
		coinP3.setVisible(true);
		
		ScaleModifier vanish = new ScaleModifier(3f, 1.3f, 0f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				RunnerMain.context.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						coinP1.detachSelf();
						coinP2.detachSelf();
						coinP3.detachSelf();
					}
				});
			}
		});
		
		// Example: a coin at (100, 300) puts coinP1 at (90, 300), which travels to (-110, 100).
		coinP1.registerEntityModifier(new PathModifier(1.5f, new PathModifier.Path(2).to(coinP1.getX(), coinP1.getY()).to(coinP1.getX() - 200, coinP1.getY() - 200)));
		coinP2.registerEntityModifier(new PathModifier(1.5f, new PathModifier.Path(2).to(coinP2.getX(), coinP2.getY()).to(coinP2.getX() - 200, coinP2.getY() - 200)));
		coinP3.registerEntityModifier(new PathModifier(1.5f, new PathModifier.Path(2).to(coinP3.getX(), coinP3.getY()).to(coinP3.getX() - 200, coinP3.getY() - 200)));
		
		// Only coinP1 carries the listener. The other two use the same 3 s duration, so all three
		// finish together when the listener detaches them.
		coinP1.registerEntityModifier(vanish);
		coinP2.registerEntityModifier(new ScaleModifier(3f, 1.3f, 0f));
		coinP3.registerEntityModifier(new ScaleModifier(3f, 1.3f, 0f));
	}

	private void spawnParticles(float pX, float pY, int type) {
	}

}
