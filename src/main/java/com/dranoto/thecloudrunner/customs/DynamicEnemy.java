/*
 * Creates an animated enemy that starts moving left at 80 px/s once the player's right edge comes
 * within 800 px of its spawn x. A PhysicsHandler registered on the sprite supplies the velocity,
 * and an invisible pixel-perfect collider follows the sprite every frame. When the collider hits
 * the player while the game runs and is not over, it stops the enemy and stores in GameScene the
 * fall side, the game-over type and the enemy name, then sets gameOver. GameScene.dynamicUpdate
 * moves a started enemy back to its spawn point.
 */
package com.dranoto.thecloudrunner.customs;

import com.qwerjk.andengine.entity.sprite.PixelPerfectSprite;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegion;
import com.dranoto.thecloudrunner.Duration;
import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.scenes.GameScene;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class DynamicEnemy {

	private AnimatedSprite enemySprite;
	private PhysicsHandler velHandler;
	private PixelPerfectSprite collider;
	private Scene scene;

	public DynamicEnemy(final float pX, final float pY, TiledTextureRegion region, PixelPerfectTextureRegion dtRegion, int levelNum, final Player player, final int t1, final int t2, final String name) {
		enemySprite = new AnimatedSprite(pX, pY, region) {
			
			boolean start = false;
			float initX = pX;
			float initY = pY;
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if(GameScene.gameStart) {
					// The trigger uses the spawn x, not the current x. For example, an enemy
					// spawned at 1500 starts once the player's right edge passes 700.
					if(!start && player.getX() + player.getWidth() > pX - 800f) {
						velHandler.setVelocityX(-80f);
						// Loops tiles t1 through t2 inclusive. Duration.get receives 50 and the
						// frame count, for example 4 when t1 is 2 and t2 is 5.
						this.animate(Duration.get(50, t2 - t1 + 1), t1, t2, true);
						start = true;
					}
				} else if(!GameScene.gameStart) {
					velHandler.setVelocityX(0f);
					this.stopAnimation(0);
				}
				// Clearing start lets the approach trigger fire again after the reset.
				if(GameScene.dynamicUpdate && start) {
					setPosition(initX, initY);
					start = false;
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		// velHandler is assigned here, after the sprite is built, but before addToScene attaches
		// the sprite and its updates can run.
		velHandler = new PhysicsHandler(enemySprite);
		enemySprite.registerUpdateHandler(velHandler);
		
		collider = new PixelPerfectSprite(enemySprite.getX(), enemySprite.getY(), dtRegion) {
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				this.setPosition(enemySprite.getX(), enemySprite.getY());
				if(GameScene.gameStart && !GameScene.gameOver && this.collidesWith(player.getCollider())) {
					velHandler.setVelocityX(0f);
					enemySprite.stopAnimation(0);
					// Example: an enemy at x 400 with width 100 has its centre at 450. A player
					// whose right edge is at 500 gives 470 > 450, so fallLeft is false.
					if(player.getX() + player.getWidth() - 30f > enemySprite.getX() + (enemySprite.getWidth() / 2f)) {
						GameScene.fallLeft = false;
					} else GameScene.fallLeft = true; 
					// "Thunder Cloud" gives overType 4 and the shock sound; any other name gives
					// overType 5.
					if(name.equals("Thunder Cloud")) {
						if(RunnerMain.soundOn)
							RunnerMain.sShock.play();
						GameScene.overType = 4;
					} else {
						if(RunnerMain.soundOn)
							RunnerMain.sEnemy.play();
						GameScene.overType = 5;
					}
					GameScene.gameOver = true;
					GameScene.enemy = name;
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		collider.setVisible(false);
		
		// Both are scaled about their top-left corner, so the collider stays aligned with the
		// smaller sprite.
		if(name.equals("Warrior") && RunnerMain.worldNum == 1) {
			enemySprite.setScaleCenter(0f, 0f);
			enemySprite.setScale(0.9f);
			collider.setScaleCenter(0f, 0f);
			collider.setScale(0.9f);
		}
		
	}
	
	public void addToScene(Scene scene) {
		this.scene = scene;
		scene.attachChild(enemySprite);
		scene.attachChild(collider);
	}
}
