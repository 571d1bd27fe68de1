/*
 * Places a looping animated obstacle with a hidden pixel-perfect collider that ends the game when
 * it touches the player's collider. Once GameScene.gameStart is set, each collider update that
 * finds a hit records the enemy's name and sets the game-over flag and the over type. Type 3 gives
 * over type 3, a hand sound and a timed switch to a caught animation; other types give over type
 * 2, a shock sound and a fall direction. addToScene stores the scene that the timers and addCoins
 * use, so it must run before either.
 */
package com.dranoto.thecloudrunner.customs;

import com.qwerjk.andengine.entity.sprite.PixelPerfectSprite;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegion;
import com.dranoto.thecloudrunner.Duration;
import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.scenes.GameScene;
import com.dranoto.thecloudrunner.scenes.LevelScene;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StaticEnemy {

	
	/**
	 * Only type 3 gets handCaughtAnim and the timed catch sequence.
	 */
	private int type;
		private Scene scene;
		private AnimatedSprite enemySprite;
		private AnimatedSprite handCaughtAnim;
		private PixelPerfectSprite collider;
public StaticEnemy(float pX, float pY, TiledTextureRegion region,
			PixelPerfectTextureRegion pRegion, final int levelNum,
			final Player player,  final int type,final int t1, final int t2, final String name) {
		
		
	
		
				
	this.type=type;
		
		
		enemySprite=new AnimatedSprite(pX, pY, region);
		// Duration.get receives the frame count of the inclusive range t1 to t2; for example,
		// tiles 2 to 9 give 8 frames, looped endlessly.
		enemySprite.animate(Duration.get(50, t2 - t1 + 1), t1, t2,true);
		collider=new PixelPerfectSprite(pX, pY, pRegion){
			protected void onManagedUpdate(final float pSecondsElapsed){
				
				if(GameScene.gameStart){
				if(this.collidesWith(player.getCollider())){
					
					GameScene.enemy=name;
					
					// Otherwise, the player's right edge minus 30 is compared with the enemy's
					// midpoint: a player at x 100 with width 156 gives 226, and an enemy at 150
					// with width 100 gives 200, so fallLeft is false.
					if(type==3){
						
						if(RunnerMain.soundOn)
						RunnerMain.mHand.play();
						// After 0.2 s the player's caught-hand sprite is hidden and the enemy
						// sprite is swapped for the 19-frame caught animation; 2 s later the enemy
						// sprite returns and the inner handler unregisters itself.
						scene.registerUpdateHandler(new TimerHandler(0.2f, false, new ITimerCallback() {
							
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								
								player.setCaughtFalse();
								enemySprite.setVisible(false);
								handCaughtAnim.setVisible(true);
								handCaughtAnim.animate(Duration.get(50, 19),0,18,false);
								
								scene.registerUpdateHandler(new TimerHandler(2.0f, false, new ITimerCallback() {
									
									@Override
									public void onTimePassed(TimerHandler pResetHandler) {
										
										
										handCaughtAnim.stopAnimation(0);
										
										
										handCaughtAnim.setVisible(false);
										enemySprite.setVisible(true);
										
										
										scene.unregisterUpdateHandler(pResetHandler);
										
									}
								} ));
								
							}
						}));
						
						GameScene.overType=3;
					}
					
					else{
					// the player falls left unless it has passed the middle of the enemy
					if((player.getX()+player.getWidth()-30)>enemySprite.getX()+enemySprite.getWidth()/2)
						GameScene.fallLeft=false;
					else
						GameScene.fallLeft=true;
		
					if(RunnerMain.soundOn)
					RunnerMain.sShock.play();
					GameScene.overType=2;
				
					
					}
					
					GameScene.gameOver=true;
				}
				}
				
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		collider.setVisible(false);
		
		collider.setScaleX(0.7f);
		
		if(type == 3){
			
			// Starts at the enemy sprite's position so the swap keeps the picture in place.
			handCaughtAnim = new AnimatedSprite(enemySprite.getX(), enemySprite.getY(), LevelScene.caughtRegion);
			handCaughtAnim.setVisible(false);
		}

		
		
}

public void addToScene(Scene s){
	
	scene=s;
	
	s.attachChild(enemySprite);
	
	if(type == 3){
		
		s.attachChild(handCaughtAnim);
	}
	
	
	s.attachChild(collider);
	
	
}

/**
 * Puts four value-1 coins at the enemy's corners and a fifth coin above its centre. When lifeIcon
 * is 1, the fifth coin is type 3 once totalGemsNum is 7, otherwise type 2. scene must already be
 * set.
 */
public void addCoins(Player player, int lifeIcon){
	
	// The left coins sit one coin width plus 5 pixels left of the enemy, and the upper one is 10
	// pixels further right and 60 higher; the right coins mirror this past the right edge.
	float pearlWidth=RunnerMain.pearlRegion.getWidth();
	Coin c1=new Coin(enemySprite.getX()-pearlWidth-5, enemySprite.getY()+40, 1, player);
	c1.addToScene(scene);
	
Coin c2=new Coin(enemySprite.getX()-pearlWidth+5, enemySprite.getY()-20, 1, player);
	
	c2.addToScene(scene);
	
	Coin c3=new Coin(enemySprite.getX()+enemySprite.getWidth()+5, enemySprite.getY()+40, 1, player);
	c3.addToScene(scene);
	
Coin c4=new Coin(enemySprite.getX()+enemySprite.getWidth()-5, enemySprite.getY()-20, 1, player);
	
	c4.addToScene(scene);
	
	
	if(lifeIcon==1){
	if(GameScene.totalGemsNum==7){
		System.out.println("TOTAL IS= 0");
		
		// Each fifth coin is centred over the enemy by subtracting half its own region's width,
		// and sits 60 pixels above the enemy's top.
		Coin c5=new Coin(enemySprite.getX()+enemySprite.getWidth()/2 - RunnerMain.lifeSmallRegion.getWidth()/2, enemySprite.getY()-60, 3, player);
		c5.addToScene(scene);
		
	}
	else{
		
		System.out.println("TOTAL IS NOT 0");
	Coin c5=new Coin(enemySprite.getX()+enemySprite.getWidth()/2 - RunnerMain.gemRegion.getWidth()/2, enemySprite.getY()-60, 2, player);
	c5.addToScene(scene);
	}
	}
	else{
		
	Coin c5=new Coin(enemySprite.getX()+enemySprite.getWidth()/2 - RunnerMain.gemRegion.getWidth()/2, enemySprite.getY()-60, 2, player);
	c5.addToScene(scene);
}

}
}
