/*
 * Represents the runner character as four overlapping animated sprites plus a hidden pixel-perfect
 * collider, all placed from one main sprite. The fall, shock and caught-hand sprites and the
 * collider copy the main sprite's position on every update, so moving the main sprite moves all of
 * them. Once createBody registers a physics connector, the Box2D body drives the main sprite in
 * turn. The state methods hide the main sprite and play another sprite's animation once, while run
 * and jump animate the main sprite and keep the running flag in step.
 */
package com.dranoto.thecloudrunner.customs;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.qwerjk.andengine.entity.sprite.PixelPerfectSprite;
import com.dranoto.thecloudrunner.Duration;
import com.dranoto.thecloudrunner.scenes.GameScene;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Player {

	private AnimatedSprite playerSprite;
	private AnimatedSprite playerFallSprite;
	private AnimatedSprite playerShockSprite;
	private AnimatedSprite playerCaughtHandSprite;
	// frame durations for the jump animation (frames 4 to 17)
	final long[] dur = { 50, 50, 50, 50, 0, 0, 0, 1000, 50, 50, 50, 50,
			50, 50 };
	private Shape playerShape;
	private PixelPerfectSprite collider;

	private boolean running;

	private PhysicsWorld physicsWorld;

	public Player(float pX, float pY, TiledTextureRegion pRegion,
			TiledTextureRegion pFallRegion, TiledTextureRegion pShockRegion,
			TiledTextureRegion pCaughtHandRegion, PhysicsWorld physicsWorld) {

		super();

		this.physicsWorld = physicsWorld;
		playerSprite = new AnimatedSprite(pX, pY, 156f, 137f, pRegion);
		playerSprite.setCurrentTileIndex(0);

		playerFallSprite = new AnimatedSprite(pX, pY, 156f, 137f, pFallRegion) {
			protected void onManagedUpdate(final float pSecondsElapsed) {

				this.setPosition(playerSprite.getX(), playerSprite.getY());
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		playerFallSprite.setVisible(false);
	    playerShockSprite = new AnimatedSprite(pX, pY, 156f, 137f, pShockRegion) {
			protected void onManagedUpdate(final float pSecondsElapsed) {

				this.setPosition(playerSprite.getX(), playerSprite.getY());
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		playerShockSprite.setVisible(false);
        playerCaughtHandSprite = new AnimatedSprite(pX, pY, 156f, 137f, pCaughtHandRegion) {
			protected void onManagedUpdate(final float pSecondsElapsed) {

				this.setPosition(playerSprite.getX() + 50, playerSprite.getY() - 0);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		playerCaughtHandSprite.setVisible(false);



		// The physics box is 100 by 90, inset 75 right and 25 down from the sprite's top-left, so
		// the body covers only part of the 156 by 137 frame.
		playerShape = new Rectangle(playerSprite.getX() + 75,
				playerSprite.getY() + 25, 100, 90);
		
		// GameScene.playerColliderRegion is a static field that must be loaded before a Player is
		// built.
		collider=new PixelPerfectSprite(playerSprite.getX(), playerSprite.getY(),GameScene.playerColliderRegion){
			protected void onManagedUpdate(final float pSecondsElapsed){
				
				setPosition(playerSprite.getX(), playerSprite.getY());
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		running = false;
		
				
		// Scaling from the top-left corner narrows the collider to 70% of its width while its left
		// edge stays on the sprite's left edge; it is only used for collision tests.
		collider.setScaleCenter(0, 0);
		collider.setScaleX(0.7f);
		collider.setVisible(false);

	}
	
	public PixelPerfectSprite getCollider() {
		
		return collider;
	}
	
	public void addToScene(Scene s){
		
		s.attachChild(playerSprite);
		s.attachChild(playerFallSprite);
		s.attachChild(playerShockSprite);
		// Index 0 puts the caught-hand sprite first among the scene's children, so it draws
		// beneath the sprites attached after it.
		s.attachChild(playerCaughtHandSprite,0);
		
		s.attachChild(collider);
	}

	public float getX() {
		return playerSprite.getX();
	}

	public float getY() {
		return playerSprite.getY();
	}

	public void setPosition(float pX, float pY) {

		playerSprite.setPosition(pX, pY);

	}

	public float getWidth() {
		return playerSprite.getWidth();
	}

	public float getHeight() {
		return playerSprite.getHeight();
	}
	
	public boolean isRunning(){
		return running;
	}

	public AnimatedSprite getObject() {
		
		return playerSprite;
	}

	public void stopRunning() {

		playerSprite.stopAnimation(0);

		running = false;
	}
	
	public Body createBody(){
		
		// Shows the main sprite alone before building the body, so the character is visible again
		// after a fall, shock or caught animation.
		playerFallSprite.setVisible(false);
		playerShockSprite.setVisible(false);
		playerCaughtHandSprite.setVisible(false);
		playerSprite.setVisible(true);
		
				// Moving the shape to the sprite's current position makes the new body start where
				// the sprite is now, not where it stood at construction.
				playerShape.setPosition(playerSprite.getX() + 75,
				playerSprite.getY() + 25);
		
		Body playerBody = PhysicsFactory.createBoxBody(physicsWorld,
				playerShape, BodyDef.BodyType.DynamicBody,
				GameScene.PLAYER_FIXTURE_DEF);
		
		
		// With position and rotation updates on, the body moves the main sprite, and through the
		// update overrides it also moves the other sprites and the collider.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(
				playerSprite, playerBody, true, true));
		
		
		return playerBody;
	}
	
	public void removeBody(){
		
		
		
		// The body is reached only through the connector found by the main sprite, so createBody
		// must have run first.
		final PhysicsConnector playerPhysicsConnector = physicsWorld
                .getPhysicsConnectorManager().findPhysicsConnectorByShape(
                        playerSprite);

        physicsWorld.unregisterPhysicsConnector(playerPhysicsConnector);
       
        physicsWorld.destroyBody(playerPhysicsConnector.getBody());
		
	}

	public void fall() {

		running = false;
		playerSprite.setVisible(false);
		playerFallSprite.setVisible(true);
		// 15 ms per frame, and false plays the fall frames once without looping; the hidden main
		// sprite is stopped on tile 0.
		playerFallSprite.animate(15, false);
		playerSprite.stopAnimation(0);

	}
	
	public void shock(){
		
		running = false;
		playerSprite.setVisible(false);
		playerShockSprite.setVisible(true);
		playerShockSprite.animate(15, false);
		playerSprite.stopAnimation(0);
	}
	
	public void fallForward(){
		
		
		running = false;
		playerSprite.setVisible(false);
		playerCaughtHandSprite.setVisible(true);
		playerCaughtHandSprite.animate(Duration.get(30, 16),0,15,false);
		playerSprite.stopAnimation(0);
		
	}
	
	public void caughtByHand(){
		
		
		running = false;
		playerSprite.setVisible(false);
		playerCaughtHandSprite.setPosition(playerSprite.getX() + 50, playerSprite.getY() - 40);
		playerCaughtHandSprite.setVisible(true);
		playerCaughtHandSprite.animate(Duration.get(30, 16),0,15,false);
		playerSprite.stopAnimation(0);
		
	}
	
	public void setCaughtFalse(){
		
		playerCaughtHandSprite.setVisible(false);
	}

	public void run() {

		// Loops frames 15 to 41, which is 27 frames, the count passed to Duration.get.
		playerSprite.animate(Duration.get(35, 27), 15, 41, true);
		running = true;

	}

	public void jump() {

		running = false;
		
		// Plays frames 4 to 17 once with per-frame times from dur: index 7, which is frame 11, is
		// held for 1000 ms, and frames 8 to 10 get zero time. When the jump ends and the game is
		// not over, run restarts the running loop, and running stays false until then.
		playerSprite.animate(dur, 4, 17, 0, new AnimatedSprite.IAnimationListener() {
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				if (!GameScene.gameOver)
					run();

			}
		});

	}

}
