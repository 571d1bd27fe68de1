/*
 * Runs one level of a side-scrolling runner: it loads the player, font and background textures,
 * builds a Box2D scene from a level asset, drives the player forward each frame and turns wall
 * contacts and falls into lost lives or a result panel. All state lives in static fields, so load
 * must run before anything else, loadEnemies before each run, and unloadEnemies then resetCamera
 * before the next run replaces the scene. Flags such as gameStart, jumping, gameOver and finished
 * are shared by the contact listener, the touch listener and the per-frame update handler, and
 * together act as a small state machine. createOverScene scores the run, stores progress in the
 * "GAME_SETTINGS" preferences and wires the replay, next, skip and back buttons, while pauseGame
 * and resumeGame swap a child scene in and out.
 */
package com.dranoto.thecloudrunner.scenes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.facebook.android.customs.FacebookHandler;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegion;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegionFactory;
import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.customs.Coin;
import com.dranoto.thecloudrunner.customs.DynamicEnemy;
import com.dranoto.thecloudrunner.customs.MySprite;
import com.dranoto.thecloudrunner.customs.MyTextureRegionFactory;
import com.dranoto.thecloudrunner.customs.Player;
import com.dranoto.thecloudrunner.customs.StarScore;
import com.dranoto.thecloudrunner.customs.StaticEnemy;
import com.dranoto.thecloudrunner.loader.LoaderActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

/**
 * Static-only holder: each run replaces the scene, physics world, player and body lists kept in
 * its fields, so only one game scene is live at a time.
 */
public class GameScene {
	
	//constants
	private static final String TAG_ENTITY = "entity";
	/**
	 * Attribute names read from each "entity" element of a level file; x, y, width and height must
	 * be integers and type a string, or SAXUtils throws while the level loads.
	 */
	private static final String TAG_ENTITY_ATTRIBUTE_HEIGHT = "height";
	private static final String TAG_ENTITY_ATTRIBUTE_TYPE = "type";
	private static final String TAG_ENTITY_ATTRIBUTE_WIDTH = "width";
	private static final String TAG_ENTITY_ATTRIBUTE_X = "x";
	private static final String TAG_ENTITY_ATTRIBUTE_Y = "y";
	/**
	 * Arguments are density, elasticity and friction, so both defs give weightless, non-bouncing
	 * fixtures with friction 0.1; grounds and walls in addCollidables share GROUND_FIXTURE_DEF.
	 */
	public static final FixtureDef GROUND_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0.1f);
	public static final FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0.1f);
	
	//resources
	private static BitmapTextureAtlas bgTexture,playerTexture,playerFallTexture,playerCaughtHandTexture,playerShockTexture,playerColliderTexture;
	/**
	 * Set by loadEnemies for the current world and copied by run for the background sprite, so run
	 * needs loadEnemies first.
	 */
	private static TextureRegion bgRegion;
	private static TiledTextureRegion playerRegion,playerFallRegion,playerCaughtHandRegion,playerShockRegion;
	public static PixelPerfectTextureRegion playerColliderRegion;
	public static TextureRegion pGemRegion,pPearlRegion;
	public static StrokeFont lifeFont;
	
	//objects
	private static Scene pauseScene;
	/**
	 * scene is the running level; overScene is the result panel set as its child scene when the
	 * level ends.
	 */
	static Scene scene,overScene;
	private static HUD hud;
	private static MySprite btnPause,finishPoint;
	private static PhysicsWorld physicsWorld;
	/**
	 * Hidden 2x2 marker centred on (400, 240); resetCamera makes it the chase target so the camera
	 * returns to its default view when the game is left.
	 */
	private static Rectangle cameraPos;
	static BoundCamera camera;
	/**
	 * checkPoint1 is the x of the start sign placed in run; checkPoint2 and checkPoint3 come from
	 * "sign" entities in the level file. run resets sign1 but not these two values.
	 */
	private static float bgVel,checkPoint1,checkPoint2,checkPoint3;
	private static LayoutGameActivity context;
	
	//chasing objects
	static Shape invisibleFollowObject;
	/**
	 * Horizontal offset the camera target keeps ahead of the player; with the player created at x
	 * 100 it is 399 - 100 = 299, so with the target's 1-pixel half width the camera centre stays
	 * 300 pixels right of the player's x.
	 */
	static float diff;
	
	static Player player;
	static Body playerBody;
	/**
	 * isNextLevelLocked is recomputed by each createOverScene; sign1 records that the first "sign"
	 * entity has set checkPoint2; canPost copies RunnerMain.world2Unlocked when run starts, so an
	 * unlock during this run affects posting only from the next run.
	 */
	private static boolean isNextLevelLocked,sign1,canPost;
	
	//COLLISION
	public static boolean canCheckIfJumping,jumping,lost,paused,finished,gameOver,gameStart,dynamicUpdate,fallLeft,
	life1,life2,life3;
	/**
	 * overType records why the last life ended: this file sets 0 for falling below y 440 and 1 for
	 * a wall contact, and reads values 2 to 5 to pick animations and posts. scoreNum and reqScore
	 * feed the percentage in createOverScene.
	 */
	public static int lifeNum,scoreNum,reqScore,overType,totalPearlsNum,totalGemsNum;
	public static String enemy;
	public static ArrayList<Shape> groundshapes;
	/**
	 * Filled by addCollidables for each "shapes" entity; beginContact scans walls to tell a fatal
	 * hit from a landing. run recreates both lists and unloadEnemies clears them.
	 */
	public static ArrayList<Body> grounds,walls;
	
	/* LOAD */
	public static void load(LayoutGameActivity baseGameActivity){
		
		// Loads the textures and font shared by every world; must run before run, which reads
		// these regions. Each atlas goes to SceneManager.loadTexture after its regions are cut
		// from it.
		context = baseGameActivity;
		//PARTICLES ->
		BitmapTextureAtlas particles = new BitmapTextureAtlas(64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The 64x32 particle atlas holds two images side by side, the gem at x 0 and the pearl at
		// x 30.
		pGemRegion = MyTextureRegionFactory.createFromAsset(particles, context, "star_gems.png", 0, 0);
		pPearlRegion = MyTextureRegionFactory.createFromAsset(particles, context, "star_pearl.png", 30, 0);
		SceneManager.loadTexture(particles);
		
		playerColliderTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		playerColliderRegion = PixelPerfectTextureRegionFactory.createFromAsset(playerColliderTexture, context, "anims/p-collider.png", 0, 0);
		SceneManager.loadTexture(playerColliderTexture);
		
		playerTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Tiled regions split into columns by rows, so this sheet yields 6 x 7 = 42 frames; the
		// fall, shock and caught-hand sheets give 24, 36 and 18.
		playerRegion = MyTextureRegionFactory.createTiledFromAsset(playerTexture, context, "anims/player-basic.png", 0, 0 , 6, 7);
		SceneManager.loadTexture(playerTexture);
		
		playerFallTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		playerFallRegion = MyTextureRegionFactory.createTiledFromAsset(playerFallTexture, context, "anims/player-fall.png", 0, 0 , 6, 4);
		SceneManager.loadTexture(playerFallTexture);
		
		playerShockTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		playerShockRegion = MyTextureRegionFactory.createTiledFromAsset(playerShockTexture, context, "anims/player-shock.png", 0, 0 , 6, 6);
		SceneManager.loadTexture(playerShockTexture);
		
		playerCaughtHandTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		playerCaughtHandRegion = MyTextureRegionFactory.createTiledFromAsset(playerCaughtHandTexture, context, "anims/player-caught-hand.png", 0, 0 , 6, 3);
		SceneManager.loadTexture(playerCaughtHandTexture);
		
		//life font
		BitmapTextureAtlas fontlifeTexture = new BitmapTextureAtlas(512, 512, TextureOptions.NEAREST_PREMULTIPLYALPHA);
		// Stroke font for all HUD and panel text: size 46, antialiased, white fill with a 2-pixel
		// blue outline. The font is loaded through SceneManager.loadFont after its atlas.
		lifeFont = FontFactory.createStrokeFromAsset(fontlifeTexture, context, "fonts/hobostd.otf", 46, true, Color.WHITE, 2, Color.rgb(2, 111, 178));
		SceneManager.loadTexture(fontlifeTexture);
		SceneManager.loadFont(lifeFont);
		
	}
	
	/* LOAD ENEMIES */
	public static void loadEnemies(){
		
		//BG!
		if(RunnerMain.worldNum==1){
			// A fresh atlas is created on every call and unloadEnemies unloads it again, so calls
			// to the two must alternate.
			bgTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			bgRegion = MyTextureRegionFactory.createFromAsset(bgTexture, context, "bgs/bg-world1.png", 0, 0);
			SceneManager.loadTexture(bgTexture);
		}else if(RunnerMain.worldNum==2){
			bgTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			bgRegion = MyTextureRegionFactory.createFromAsset(bgTexture, context, "bgs/bg-world2.png", 0, 0);
			SceneManager.loadTexture(bgTexture);
		}else{
			// Any world number other than 1 or 2 falls through to the world-3 background.
			bgTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			bgRegion = MyTextureRegionFactory.createFromAsset(bgTexture, context, "bgs/bg-world3.png", 0, 0);
			SceneManager.loadTexture(bgTexture);
		}
		
	}
	
	/* UNLOAD ENEMIES */
	public static void unloadEnemies() {
		
		//clean vbos etc.
		BufferObjectManager.getActiveInstance().clear();
		// Frees the background's vertex buffer and then its texture; needs a prior loadEnemies to
		// have set bgRegion and bgTexture.
		BufferObjectManager.getActiveInstance().unloadBufferObject(bgRegion.getTextureBuffer());
		
		//unload elements
		SceneManager.unloadTexture(bgTexture);
		
		//pause audio!
		if(RunnerMain.mWorld1.isPlaying()){
			// Only the first playing world track is paused, which matches run starting at most one
			// of them.
			RunnerMain.mWorld1.pause();
		}else if(RunnerMain.mWorld2.isPlaying()){
			RunnerMain.mWorld2.pause();
		}else if(RunnerMain.mWorld3.isPlaying()){
			RunnerMain.mWorld3.pause();
		}
		
		// The lists are created in run, so unloadEnemies must follow at least one run. The
		// engine's update handlers are cleared afterwards and memory collection is requested.
		grounds.clear();
		groundshapes.clear();
		walls.clear();
		
		//clear update handlers
		RunnerMain.context.getEngine().clearUpdateHandlers();
		System.gc();
		
	}
	
	
	/**
	 * Builds a fresh level scene for SceneManager.setScene. Order matters: the HUD and body lists
	 * exist before the level loads, the player exists before addCollidables hands it to enemies
	 * and coins, and the level's bounds are read before the finish sign uses
	 * camera.getBoundsWidth(). The physics world is registered last, so each frame it steps after
	 * the game's update handler.
	 */
	public static Scene run(){
		
		//Create Scene
		scene = new Scene();
		
		//BG
		MySprite mBG = new MySprite(0,0, bgRegion.deepCopy());
		scene.setBackground(new SpriteBackground(mBG));
		
		// Shares the camera created by LoaderActivity; run sets its HUD, bounds and chase target,
		// and resetCamera undoes the HUD and chase target.
		camera = LoaderActivity.camera;
		RunnerMain.sceneName = "Game";
		enemy = "Wall";
		
		//play audio!
		if(LoaderActivity.mLoop.isPlaying()){
			LoaderActivity.mLoop.pause();
		}
		
		// Only worlds 1 to 3 have a track; a track that is already playing is left alone.
		if(RunnerMain.musicOn){
			if(RunnerMain.worldNum == 1 && !RunnerMain.mWorld1.isPlaying()){
				RunnerMain.mWorld1.play();
			}else if(RunnerMain.worldNum == 2 && !RunnerMain.mWorld2.isPlaying()){
				RunnerMain.mWorld2.play();
			}else if(RunnerMain.worldNum == 3 && !RunnerMain.mWorld3.isPlaying()){
				RunnerMain.mWorld3.play();
			}
		}
		
		//bools
		jumping = false;
		lost = false;
		paused = false;
		finished = false;
		gameOver = false;
		gameStart = false;
		dynamicUpdate = false;
		canPost = RunnerMain.world2Unlocked;
		fallLeft = true;
		
		//ints
		lifeNum = 3;
		// These counters are static, so each run resets them here along with lifeNum, which starts
		// at 3.
		scoreNum = 0;
		reqScore = 0;
		overType = 0;
		totalPearlsNum = 0;
		totalGemsNum = 0;
		sign1 = false;
		
		//stars
		life1 = false;
		life2 = false;
		life3 = false;
		
		//create world
		physicsWorld = new PhysicsWorld(new Vector2(0,95), false);
		
		//CAMERA POS
		cameraPos = new Rectangle(399, 239, 2, 2);
		// Hidden but attached so it can serve as a chase target after the level ends.
		cameraPos.setVisible(false);
		scene.attachChild(cameraPos);
		
		//Create HUD
		hud = new HUD();
		// The new HUD replaces the camera's current one; resetCamera swaps in RunnerMain.nullHud
		// when leaving.
		camera.setHUD(hud);
		
		//Coins
		MySprite coins = new MySprite(10, 10, RunnerMain.coinsRegion);
		hud.attachChild(coins);
		
		//Score text
		ChangeableText score = new ChangeableText(coins.getX()+coins.getWidth()+10, coins.getY(), lifeFont, "0123456789", "0123456789".length()){
			
			//smooth text
			private int tmpScore = scoreNum;
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// The text is rebuilt only when scoreNum rises past the last shown value, not
				// every frame; it was created with room for 10 characters.
				if(scoreNum>tmpScore){
					setText(scoreNum+"");
					tmpScore = scoreNum;
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
			
		};
		// Without this, the label would show its 10-digit template until the score first rises,
		// because onManagedUpdate reacts only to an increase from 0.
		score.setText(scoreNum+"");
		hud.attachChild(score);
		
		//Level Name
		int worldOrigLevel = 9;
		// The template "Level: 99" sizes the text buffer at 9 characters, enough for two-digit
		// level numbers.
		ChangeableText levelName = new ChangeableText(0, 0, lifeFont, "Level: 99", "Level: 99".length());
		// Shows the level within its world, assuming 9 levels per world: level 12 in world 2 gives
		// 12 - 9 * (2 - 1) = 3, so "Level: 3".
		levelName.setText("Level: "+(RunnerMain.levelNum-(worldOrigLevel*(RunnerMain.worldNum-1))));
		// Centred on x 400 after setText, because the width depends on the text.
		levelName.setPosition(400-levelName.getWidth()/2, 10);
		hud.attachChild(levelName);
		
		//LifeLeft icon
		MySprite lifeLeft = new MySprite(720-RunnerMain.lifeSmallRegion.getWidth(), 10,RunnerMain.lifeSmallRegion);
		hud.attachChild(lifeLeft);
		
		//Life text
		ChangeableText life = new ChangeableText(lifeLeft.getX()+lifeLeft.getWidth()+10, lifeLeft.getY(), lifeFont, "0123456789", "0123456789".length()){
			
			//smooth text
			private int tmpLife = lifeNum;
			
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				// Unlike the score, the life text follows any change, so it also shows lifeNum
				// dropping in resetGame.
				if(lifeNum!=tmpLife){
					setText("x "+lifeNum);
					tmpLife = lifeNum;
				}
				super.onManagedUpdate(pSecondsElapsed);
			}
			
		};
		life.setText("x "+lifeNum);
		hud.attachChild(life);
		
		//pause
		btnPause = new MySprite(10, 480-RunnerMain.btnPauseSmall.getHeight()-10,RunnerMain.btnPauseSmall) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Pausing is refused during the 3-second start delay and the respawn wait, both of
				// which have gameStart false, and after the finish; the touch is still consumed.
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN && gameStart && !finished){
					if(RunnerMain.soundOn){
						RunnerMain.sButton.play();
					}
					pauseGame();
				}
				return true;
			}
		};
		hud.attachChild(btnPause);
		hud.registerTouchArea(btnPause);
		
		//init
		grounds = new ArrayList<Body>();
		// Fresh lists for this run; addCollidables fills grounds and walls while the level loads
		// below, so they must exist first.
		walls = new ArrayList<Body>();
		groundshapes = new ArrayList<Shape>();
		
		//gameStart!
		scene.registerUpdateHandler(new TimerHandler(3,false,new ITimerCallback() { 
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Until this one-shot 3-second timer fires, the player does not run, taps do not
				// jump and wall contacts do not end a life.
				gameStart = true;
				scene.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		
		//player create level!
		player = new Player(100, 100, playerRegion,playerFallRegion,playerShockRegion,playerCaughtHandRegion,physicsWorld);
		// The body must exist before the contact listener compares bodies with playerBody;
		// resetGame replaces it on each respawn.
		playerBody = player.createBody();
		player.addToScene(scene);
		
		//diff
		diff = 399 - player.getX();
		
		//invisible shape which is followed by the camera (parallax);	
		invisibleFollowObject = new Rectangle(399,239,2,2){
			
			// Refreshes the camera from this target each frame after it moves; the update handler
			// moves it to player x + diff while gameStart holds and never changes its y of 239, so
			// the view scrolls only horizontally.
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);
				camera.updateChaseEntity();
			}
			
		};
		invisibleFollowObject.setColor(0, 0, 0);
		invisibleFollowObject.setVisible(false);
		scene.attachChild(invisibleFollowObject);
		
		//Create Ground,TouchAreas etc
		//GO!
		
		final int levelNum = RunnerMain.levelNum;
		
		// Level assets are read from "levels/"; the "level" element sets the camera bounds and
		// each "entity" element is handed to addCollidables.
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("levels/");
		levelLoader.registerEntityLoader("level", new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
				final int height = SAXUtils.getIntAttributeOrThrow(pAttributes, "height");

				// Bounds run from 0 to the level's width and height; the finish test and finish
				// sign both use this width, and a file without a "level" element leaves the
				// camera's earlier bounds in place.
				camera.setBounds(0, width, 0, height);
				camera.setBoundsEnabled(true);
			}
		});
		levelLoader.registerEntityLoader(TAG_ENTITY, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
				final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_WIDTH);
				final int height = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_HEIGHT);
				final String type = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TYPE);

				// Entities are added in file order, so the first "sign" becomes checkPoint2 and
				// the last becomes checkPoint3.
				addCollidables(scene,x,y,width,height,type);

			}
		});

		try {
			levelLoader.loadLevelFromAsset(context, getLevelFile(levelNum));
		} catch (final IOException e) {
			// A missing or unreadable level file is only logged; run still returns a scene with
			// the player, HUD and any entities read before the error.
			Debug.e(e);
		}
		
		//Create CheckPoint Signs
		MySprite chx1 = new MySprite(player.getX()-50, 320-RunnerMain.signGoRegion.getHeight(), RunnerMain.signGoRegion);
		// The start sign sits 50 pixels left of the player's start, x 50 for a player at 100, with
		// its bottom at y 320; index 1 puts it right after cameraPos in drawing order, under the
		// children attached later.
		scene.attachChild(chx1,1);
		// checkPoint1 opens the first respawn range used by resetGame.
		checkPoint1 = chx1.getX();
		
		//Finish point sign
		finishPoint = new MySprite(camera.getBoundsWidth()-RunnerMain.signAllRegion.getWidth()-200, 320-RunnerMain.signAllRegion.getHeight(), RunnerMain.signAllRegion);
		// The sign sits its own width plus 200 pixels before the right bound; the level actually
		// ends when the player's x passes the bound itself.
		scene.attachChild(finishPoint,1);
		
		//physics contact listener (game over)
		physicsWorld.setContactListener(new ContactListener() {
			
			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
				
			}
		
			@Override 
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		
			@Override
			public void endContact(Contact contact) {
				// Any contact ending marks the player airborne and beginContact clears it again;
				// the last event wins, so leaving one body while still touching another leaves
				// jumping true until the next contact begins.
				jumping = true;
			}
			
			@Override
			public void beginContact(Contact pContact) {
				
				// Box2D gives the two bodies in no fixed order, so both orders are checked against
				// playerBody.
				final Body bodyA = pContact.getFixtureA().getBody();
				final Body bodyB = pContact.getFixtureB().getBody();
				
				// A wall hit ends a life only after the start delay; overType 1 and enemy "Wall"
				// then steer the fall animation and the post. The gameOver flag is acted on by the
				// update handler on the next frame, since the physics step runs after it.
				if(bodyA.equals(playerBody) && gameStart){
					for(int i=0;i<walls.size();i++){
						final Body wall = walls.get(i);
						if(bodyB.equals(wall)){
							//gameOver!
							overType=1;
							if(RunnerMain.soundOn){
								RunnerMain.sDead.play();
							}
							gameOver = true;
							enemy = "Wall";
							break;
						}
					}
				}else if(bodyB.equals(playerBody) && gameStart){
					for(int i=0;i<walls.size();i++){
						final Body wall = walls.get(i);
						if(bodyA.equals(wall)){
							//gameOver!
							overType=1;
							if(RunnerMain.soundOn){
								RunnerMain.sDead.play();
							}
							gameOver = true;
							enemy = "Wall";
							break;
						}
					}
				}
				
				// Any contact beginning, with ground, a wall or another body, counts as landing
				// and re-enables jumping.
				jumping = false;
				
			}	
		});
		
		
		
		//scene touch listener
		scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene,TouchEvent event) {
				
				// Jumps fire on finger release, not press; each release while gameStart holds is
				// consumed even when no jump happens.
				if(event.getAction()==TouchEvent.ACTION_UP && gameStart) {
					
					if(!jumping && !gameOver){
						//jump!
						jumping = true;
						player.jump();
						// The jump keeps the running speed of 13 and adds an upward speed of 31
						// against the world's gravity of 95; jumping is set first so further taps
						// are ignored until a contact begins.
						Vector2 velocity = Vector2Pool.obtain(13, -31);
						playerBody.setLinearVelocity(velocity);
						Vector2Pool.recycle(velocity);
						if(RunnerMain.soundOn){
							RunnerMain.sJump.play();
						}
					}
					
					return true;
				}
				
				return false;
			}
		});
		
		//scene update
		scene.registerUpdateHandler(new IUpdateHandler() {
			
			// Seconds to wait before respawning, chosen by overType when a life is lost with lives
			// left.
			private float animTime;
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				
				
				//update camera
				if(gameStart){
					// The camera target follows the player only while running; during the start
					// delay and respawn waits it stays put.
					invisibleFollowObject.setPosition(player.getX()+diff, invisibleFollowObject.getY());
				}
				
				//physics
				if(!jumping && gameStart){
					// While grounded and started, the velocity is forced to (13, 0) every frame,
					// overriding friction and any push; the run animation starts only if it is not
					// already running.
					if(!player.isRunning()){
						player.run();
					}
					Vector2 velocity = Vector2Pool.obtain(13, 0);
					playerBody.setLinearVelocity(velocity);
					Vector2Pool.recycle(velocity);
				}
				
				// Falling below y 440 ends a life with overType 0. The test holds only while
				// gameStart is true, and the handling below clears gameStart in the same frame, so
				// it fires once per fall.
				if((gameStart) && (player.getY()>440)){
					//lose!
					if(RunnerMain.soundOn){
						RunnerMain.mFalling.play();
					}
					overType=0;
					gameOver = true;
					player.stopRunning();
				}
				
				//finish!
				if(!finished && (player.getX()> camera.getBoundsWidth())){
					//FINISH!
					finished = true;
					// The finish test ignores gameStart, so crossing the right bound ends the
					// level with success even during a respawn; finished stops it repeating, and
					// overScene is built before gameOver shows it.
					overScene = createOverScene(true);
					gameOver();
				}
				
				//lose!
				if(gameOver && lifeNum==0){
					// Clearing gameOver and gameStart makes this branch run once per lost life;
					// for the last life it picks the animation and schedules the result panel.
					gameOver = false;
					gameStart = false;
					// Each overType picks a velocity and animation: (-3, -12) throws the player up
					// and back, (3, -12) up and forward depending on fallLeft, overType 3 holds
					// the player still, and overType 0 keeps the falling velocity.
					if(overType==1){
						playerBody.setLinearVelocity(new Vector2(-3,-12));
						player.fall();
					}else if(overType==2 || overType==4){
						if(fallLeft){
							playerBody.setLinearVelocity(new Vector2(-3,-12));
							player.shock();
						}else{
							playerBody.setLinearVelocity(new Vector2(3,-12));
							player.fallForward();
						}
					}else if(overType==3){
						playerBody.setLinearVelocity(new Vector2(0, 0));
						player.caughtByHand();
					}else if(overType==5){
						if(fallLeft){
							playerBody.setLinearVelocity(new Vector2(-3,-12));
							player.fall();
						}else{
							playerBody.setLinearVelocity(new Vector2(3,-12));
							player.fallForward();
						}
					}
					// The failure panel comes one second later so the animation can play;
					// createOverScene(false) then runs with lifeNum at 0.
					scene.registerUpdateHandler(new TimerHandler(1, false, new ITimerCallback() {		
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							finished=true;
							overScene = createOverScene(false);
							gameOver();
						}
					}));
				}else if(gameOver && lifeNum > 0){
					
					// With lives left the same one-shot clearing applies; the animations match the
					// last-life case except that overType 1 throws upward at 10 instead of 12, and
					// animTime sets how long the player is shown before respawning.
					gameOver = false;
					gameStart = false;
					
					if(overType==1){
						//lose
						playerBody.setLinearVelocity(new Vector2(-3,-10));
						player.fall();
						animTime = 1.5f;
		        	}else if(overType==2 || overType==4){
		        		//thunderring
		        		if(fallLeft){
							playerBody.setLinearVelocity(new Vector2(-3,-12));
							player.shock();
						}else{
							playerBody.setLinearVelocity(new Vector2(3,-12));
							player.fallForward();
						}
		        		animTime = 1.5f;
		        	}else if(overType==3){
		        		playerBody.setLinearVelocity(new Vector2(0, 0));
		        		player.caughtByHand();
		        		animTime = 2;
		        	}else if(overType==5){
		        		//collision with enemy
		        		if(fallLeft){
							playerBody.setLinearVelocity(new Vector2(-3,-12));
							player.fall();
						}else{
							playerBody.setLinearVelocity(new Vector2(3,-12));
							player.fallForward();
						}
		        		animTime = 1.5f;
		        	}else{
		        		// A fall off the level (overType 0) has no animation of its own and waits
		        		// as long as the other falls.
		        		animTime = 1.5f;
		        	}
					
					// After animTime seconds the player's body is removed and resetGame respawns
					// it; the timer unregisters itself so it fires once.
					scene.registerUpdateHandler(new TimerHandler(animTime, false, new ITimerCallback() {	
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							scene.unregisterUpdateHandler(pTimerHandler);
							
							//remove the player's physics body
							player.removeBody();
							
							//reset game
							resetGame();
							
						}
					}));
					
				}
			}
		});
		
		//chase camera
		camera.setChaseEntity(invisibleFollowObject);
		
		//register update handler! --> a physics world update handler!	
		scene.registerUpdateHandler(physicsWorld);
		
		// Nothing in the scene updates until the caller passes it to SceneManager.setScene.
		return scene;
		
	}
	
	//load level files
	private static String getLevelFile(int levelNum){
		// Levels 1 to 27 have their own files, e.g. "level12.lvl"; level 28 and above fall back to
		// "level" plus the world number, e.g. "level3.lvl" in world 3.
		if(levelNum<28){
			return "level"+levelNum+".lvl";
		}else{
			return "level"+RunnerMain.worldNum+".lvl";
		}
		
	}
	
	//check if this level can spawn an extra life or not
	private static int canSpawnLife(){
		// Returns 1 for levels 7-9, 16-18 and 25 onward, the last three of each 9-level world,
		// else 0; static enemies receive it through addCoins.
		if((RunnerMain.levelNum>=7 && RunnerMain.levelNum<10) || (RunnerMain.levelNum>=16 && RunnerMain.levelNum<19) || (RunnerMain.levelNum>=25)){
			return 1;
		}else{
			return 0;
		}
	}

	/**
	 * @param pScene is the scene the entity is attached to
	 * @param pX is "x"
	 * @param pY is "y"
	 * @param pWidth is "width"
	 * @param pHeight is "height"
	 * @param pType is the value of attribute "type" of the entity
	 */
	private static void addCollidables(Scene pScene,final float pX, final float pY, final float pWidth, final float pHeight, final String pType) {
		
		//check if extra life may spawn
		final int lifeIcon = canSpawnLife();
		
		// Dispatches on the entity's type string, and unknown types add nothing. In every world
		// the types ending in 1, 2 and 3 use the same three LevelScene region pairs; only the
		// numbers and label passed in change.
		if(pType.equals("static1-1")){
			final StaticEnemy sEnemy = new StaticEnemy(pX, pY, LevelScene.static1Region,LevelScene.st1Region,RunnerMain.levelNum,player,1,0,12,"Thunder Block");
			sEnemy.addToScene(pScene);
			// Only static enemies place coins, and they receive whether this level may spawn an
			// extra life.
			sEnemy.addCoins(player,lifeIcon);
		}else if(pType.equals("dynamic1-1")){
			final DynamicEnemy dEnemy = new DynamicEnemy(pX, pY, LevelScene.dynamic1Region,LevelScene.dt1Region,RunnerMain.levelNum,player,0,27,"Vulture");
			dEnemy.addToScene(pScene);
		}else if(pType.equals("static1-2")){
			final StaticEnemy sEnemy = new StaticEnemy(pX, pY, LevelScene.static2Region,LevelScene.st2Region,RunnerMain.levelNum,player,2,0,23,"Jelly Monster");
			sEnemy.addToScene(pScene);
			sEnemy.addCoins(player,lifeIcon);
		}else if(pType.equals("dynamic1-2")){
			final DynamicEnemy dEnemy = new DynamicEnemy(pX, pY, LevelScene.dynamic2Region,LevelScene.dt2Region,RunnerMain.levelNum,player,0,20,"Unicorn");
			dEnemy.addToScene(pScene);
		}else if(pType.equals("static1-3")){
			final StaticEnemy sEnemy = new StaticEnemy(pX, pY, LevelScene.static3Region,LevelScene.st3Region,RunnerMain.levelNum,player,3,0,18,"Deadly Hand");
			sEnemy.addToScene(pScene);
			sEnemy.addCoins(player,lifeIcon);
		}else if(pType.equals("dynamic1-3")){
			// This enemy and "static2-2" below are drawn 15 and 10 pixels lower than the file's y.
			final DynamicEnemy dEnemy = new DynamicEnemy(pX, pY+15, LevelScene.dynamic3Region,LevelScene.dt3Region,RunnerMain.levelNum,player,0,20,"Greek Warrior");
			dEnemy.addToScene(pScene);
		}else{
			//world 2
			if(pType.equals("static2-1")){
				final StaticEnemy sEnemy = new StaticEnemy(pX, pY, LevelScene.static1Region,LevelScene.st1Region,RunnerMain.levelNum,player,1,0,12,"Thunder Block");
				sEnemy.addToScene(pScene);
				sEnemy.addCoins(player,lifeIcon);
			}else if(pType.equals("dynamic2-1")){
				final DynamicEnemy dEnemy = new DynamicEnemy(pX, pY, LevelScene.dynamic1Region,LevelScene.dt1Region,RunnerMain.levelNum,player,0,18,"Dragon");
				dEnemy.addToScene(pScene);
			}else if(pType.equals("static2-2")){
				final StaticEnemy sEnemy = new StaticEnemy(pX, pY+10, LevelScene.static2Region,LevelScene.st2Region,RunnerMain.levelNum,player,2,0,42,"Halloween Pumpkin");
				sEnemy.addToScene(pScene);
				sEnemy.addCoins(player,lifeIcon);
			}else if(pType.equals("dynamic2-2")){
				final DynamicEnemy dEnemy = new DynamicEnemy(pX, pY, LevelScene.dynamic2Region,LevelScene.dt2Region,RunnerMain.levelNum,player,0,27,"Thunder Cloud");
				dEnemy.addToScene(pScene);
			}else if(pType.equals("static2-3")){
				final StaticEnemy sEnemy = new StaticEnemy(pX, pY, LevelScene.static3Region,LevelScene.st3Region,RunnerMain.levelNum,player,3,0,18,"Deadly Hand");
				sEnemy.addToScene(pScene);
				sEnemy.addCoins(player,lifeIcon);
			}else if(pType.equals("dynamic2-3")){
				final DynamicEnemy dEnemy = new DynamicEnemy(pX, pY, LevelScene.dynamic3Region,LevelScene.dt3Region,RunnerMain.levelNum,player,0,19,"Warrior");
				dEnemy.addToScene(pScene);
			}else{
				//world 3
				if(pType.equals("static3-1")){
					final StaticEnemy sEnemy = new StaticEnemy(pX, pY, LevelScene.static1Region,LevelScene.st1Region,RunnerMain.levelNum,player,1,0,12,"Thunder Block");
					sEnemy.addToScene(pScene);
					sEnemy.addCoins(player,lifeIcon);
				}else if(pType.equals("dynamic3-1")){
					final DynamicEnemy dEnemy = new DynamicEnemy(pX, pY, LevelScene.dynamic1Region,LevelScene.dt1Region,RunnerMain.levelNum,player,0,18,"Bats");
					dEnemy.addToScene(pScene);
				}else if(pType.equals("static3-2")){
					final StaticEnemy sEnemy = new StaticEnemy(pX, pY, LevelScene.static2Region,LevelScene.st2Region,RunnerMain.levelNum,player,2,0,34,"Skeleton");
					sEnemy.addToScene(pScene);
					sEnemy.addCoins(player,lifeIcon);
				}else if(pType.equals("dynamic3-2")){
					final DynamicEnemy dEnemy = new DynamicEnemy(pX, pY, LevelScene.dynamic2Region,LevelScene.dt2Region,RunnerMain.levelNum,player,0,18,"Witch");
					dEnemy.addToScene(pScene);
				}else if(pType.equals("static3-3")){
					final StaticEnemy sEnemy = new StaticEnemy(pX, pY, LevelScene.static3Region,LevelScene.st3Region,RunnerMain.levelNum,player,3,0,18,"Deadly Hand");
					sEnemy.addToScene(pScene);
					sEnemy.addCoins(player,lifeIcon);
				}else if(pType.equals("dynamic3-3")){
					final DynamicEnemy dEnemy = new DynamicEnemy(pX, pY, LevelScene.dynamic3Region,LevelScene.dt3Region,RunnerMain.levelNum,player,0,27,"Dracula");
					dEnemy.addToScene(pScene);
				}else{
					// Pearls and gems are Coin objects of kinds 1 and 2; the tiles below are plain
					// sprites with no body, so only "shapes" entities create physical ground.
					if(pType.equals("pearl")){
						final Coin pearl = new Coin(pX, pY, 1, player);
						pearl.addToScene(pScene);
					}else if(pType.equals("gem")){
						final Coin gem = new Coin(pX, pY, 2, player);
						gem.addToScene(pScene);
					}else if(pType.equals("tileLow")){
						final MySprite tllow = new MySprite(pX, pY, RunnerMain.tileLowRegion);
						pScene.attachChild(tllow);
					}else if(pType.equals("tileHigh1")){
						final MySprite tlHigh1 = new MySprite(pX, pY, RunnerMain.tileHigh1Region);
						pScene.attachChild(tlHigh1);
					}else if(pType.equals("tileHigh2")){
						final MySprite tlHigh2 = new MySprite(pX, pY, RunnerMain.tileHigh2Region);
						pScene.attachChild(tlHigh2);
					}else if(pType.equals("tileHigh3")){
						final MySprite tlHigh3 = new MySprite(pX, pY, RunnerMain.tileHigh3Region);
						pScene.attachChild(tlHigh3);
					}else if(pType.equals("tileHigh4")){
						final MySprite tlHigh4 = new MySprite(pX, pY, RunnerMain.tileHigh4Region);
						pScene.attachChild(tlHigh4);
					}else if(pType.equals("tileCloud")){
						final MySprite tlCloud = new MySprite(pX, pY, RunnerMain.tileCloudRegion);
						pScene.attachChild(tlCloud);
					}else if(pType.equals("tileSmall1")){
						final MySprite tlSmall1 = new MySprite(pX, pY, RunnerMain.tileSmall1Region);
						pScene.attachChild(tlSmall1);
					}else if(pType.equals("tileSmall2")){
						final MySprite tlSmall2 = new MySprite(pX, pY, RunnerMain.tileSmall2Region);
						pScene.attachChild(tlSmall2);
					}else if(pType.equals("shapes")){
						//ground
						final Shape grnd = new Rectangle(10+pX,pY,pWidth-20,pHeight);
						// The invisible ground body is inset 10 pixels on each side: an entity at
						// x 100 with width 300 gives ground from x 110 to 390, while the tiles
						// supply the visuals.
						grnd.setVisible(false);
						pScene.attachChild(grnd);
						Body groundBody = PhysicsFactory.createBoxBody(physicsWorld, grnd, BodyDef.BodyType.StaticBody, GROUND_FIXTURE_DEF);
						physicsWorld.registerPhysicsConnector(new PhysicsConnector(grnd, groundBody, true, true));
						grounds.add(groundBody);
						
						//wall at the left edge, touching it ends the run
						final Shape wall = new Rectangle(9+pX,5+pY,5,200);
						// The wall is 5 wide and 200 tall from x + 9 and y + 5: it starts 1 pixel
						// left of the ground and 5 pixels below its top, so a player landing on
						// top touches only the ground while one running into the side hits the
						// wall.
						Body wallBody = PhysicsFactory.createBoxBody(physicsWorld, wall, BodyDef.BodyType.StaticBody, GROUND_FIXTURE_DEF);
						physicsWorld.registerPhysicsConnector(new PhysicsConnector(wall, wallBody, true, true));
						wall.setVisible(false);
						pScene.attachChild(wall);
						// Listed in walls so beginContact can tell a wall hit from a landing.
						walls.add(wallBody);
						
					}else if(pType.equals("sign")){
						final MySprite chx = new MySprite(pX, pY, RunnerMain.signGoRegion);
						pScene.attachChild(chx,1);
						
						// The first sign sets checkPoint2 and each later sign overwrites
						// checkPoint3, so the last sign in file order wins.
						if(!sign1){
							checkPoint2 = chx.getX();
							sign1 = true;
						}else{
							checkPoint3 = chx.getX();
						}
					}
				}
			}
			
		}	
	}
	
	//reset Game
	static void resetGame(){
		
		// Runs after a lost life with lives left: lowers lifeNum, moves the player to a checkpoint
		// and recreates the body that the caller removed.
		lifeNum--;

		//reset player pos
		if(player.getX()+player.getWidth()>checkPoint1 && player.getX()+player.getWidth()<checkPoint2){
			// The respawn point follows the player's right edge: between checkPoint1 and
			// checkPoint2 gives checkPoint1 + 50, between checkPoint2 and checkPoint3 gives
			// checkPoint2 + 50, and anything else, even exactly on a checkpoint, gives checkPoint3
			// + 50. With checkpoints 50, 1200 and 2400, an edge at 1500 respawns at x 1250, y 100.
			// The camera target moves too, keeping diff.
			invisibleFollowObject.setPosition(checkPoint1+50+diff, invisibleFollowObject.getY());
			camera.setChaseEntity(invisibleFollowObject);
			player.setPosition(checkPoint1+50,100);
		}else if(player.getX()+player.getWidth()>checkPoint2 && player.getX()+player.getWidth()<checkPoint3){
			invisibleFollowObject.setPosition(checkPoint2+50+diff, invisibleFollowObject.getY());
			camera.setChaseEntity(invisibleFollowObject);
			player.setPosition(checkPoint2+50,100);
		}else{
			invisibleFollowObject.setPosition(checkPoint3+50+diff, invisibleFollowObject.getY());
			camera.setChaseEntity(invisibleFollowObject);
			player.setPosition(checkPoint3+50,100);
		}
		
		//add body again
		playerBody = player.createBody();
		
		// For the 1.5-second wait dynamicUpdate is true and gameStart false, so the player neither
		// runs nor can lose a life.
		dynamicUpdate = true;
		scene.registerUpdateHandler(new TimerHandler(1.5f, false, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				
				// Running resumes, the camera chases its target again and the timer removes
				// itself.
				gameStart = true;
				dynamicUpdate = false;
				
				//chase camera again!
				camera.setChaseEntity(invisibleFollowObject);
				scene.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		
	}
	
	/**
	 * Called before leaving the game scene: the camera centres on cameraPos and the game HUD is
	 * replaced by RunnerMain.nullHud.
	 */
	public static void resetCamera(){
		//reattach ur new chase object!
		camera.setChaseEntity(cameraPos);
		camera.setHUD(RunnerMain.nullHud);
	}
	
	/**
	 * Shows overScene over the level, drawing both but sending updates and touches only to the
	 * panel, so the level stays visible but frozen, physics included. createOverScene must have
	 * set overScene first.
	 */
	static void gameOver(){
		//show the game over scene
		scene.setChildScene(overScene, false, true, true);
		
	}
	
	/**
	 * Pauses world music, scores the run, saves progress and builds the result panel; success is
	 * true only from the finish test.
	 */
	static Scene createOverScene(boolean success) {
		
		//overscene
		Scene overScene = new Scene();
		// The background is off so the frozen level shows behind the panel.
		overScene.setBackgroundEnabled(false);
		
		//audio out
		if(RunnerMain.mWorld1.isPlaying()){
			RunnerMain.mWorld1.pause();
		}else if(RunnerMain.mWorld2.isPlaying()){
			RunnerMain.mWorld2.pause();
		}else if(RunnerMain.mWorld3.isPlaying()){
			RunnerMain.mWorld3.pause();
		}
		
		//scorekeeping
		isNextLevelLocked = true;
		// "skipped" is read once here and later used by the Next button.
		RunnerMain.settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS",Context.MODE_PRIVATE);
		boolean skipped = RunnerMain.settings.getBoolean("skipped", false);
		int score,lifePenalty;
		// Fewer lives cost more: 3 lives lose nothing, 2 lose 15 points, 1 loses 25 and 0 loses
		// 35.
		if(lifeNum==3){
			lifePenalty=0;
		}else if(lifeNum==2){
			lifePenalty=15;
		}else if(lifeNum==1){
			lifePenalty=25;
		}else{
			lifePenalty=35;
		}
		// The score is the percentage of reqScore collected minus the penalty, computed in float
		// and truncated: 40 of 50 with 2 lives gives 40 / 50 * 100 - 15 = 65. With reqScore 0, a
		// positive scoreNum gives infinity, cast to Integer.MAX_VALUE, and 0 of 0 gives NaN, cast
		// to 0.
		score = (int) ((float) scoreNum / reqScore * 100 - lifePenalty);
		
		System.out.println("SCORENUM IS= "+scoreNum);
		System.out.println("REQSCORE IS= "+reqScore);
		System.out.println("SCORE IS= "+score);
		
		// Negative results become 0, e.g. 10 of 50 with no lives left gives 20 - 35 = -15.
		if(score<0){
			score = 0;
		}
		
		//success
		int scorePref;
		if(success){
			
			// The best score per level is kept under "ScoreLevel" plus the level number, and the
			// raw scoreNum under "OrgScoreLevel"; both are written only when the new score beats
			// the stored one, which defaults to 0.
			scorePref = RunnerMain.settings.getInt("ScoreLevel" + RunnerMain.levelNum, 0);
			RunnerMain.settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
			RunnerMain.editor = RunnerMain.settings.edit();
			if (score>scorePref) {
				RunnerMain.editor.putInt("ScoreLevel" + RunnerMain.levelNum, score);
				RunnerMain.editor.putInt("OrgScoreLevel" + RunnerMain.levelNum, scoreNum);
			}

			int worldOrigLevel = 9;
			// Finishing any level below 27 unlocks the next by writing "locks" plus its number as
			// false; level 27 has no successor.
			if (RunnerMain.levelNum < 27) {
				RunnerMain.editor.putBoolean("locks" + (RunnerMain.levelNum + 1), false);
		    	isNextLevelLocked = false;
			}
			RunnerMain.editor.commit();
			
			
			//post conditions
			if(canPost && RunnerMain.isOnline() && RunnerMain.loggedIn && RunnerMain.w2Allow){
				// Posts the level within its world, the pearl and gem totals, scoreNum and an
				// attempt count of 3 - lifeNum + 1, so a win with 3 lives posts 1 and with 1 life
				// posts 3.
				FacebookHandler.sharedFacebookHandler().postLevelUpAction(RunnerMain.levelNum-(worldOrigLevel*(RunnerMain.worldNum-1)),
					totalPearlsNum,totalGemsNum,scoreNum,3-(lifeNum)+1,getCurrentWorldName());
			}
			
		}else{
			
			if (RunnerMain.levelNum < 27) {
				RunnerMain.settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS", Context.MODE_PRIVATE);
				// On failure the Next/Skip choice follows the stored lock for the next level,
				// which counts as locked when absent.
				isNextLevelLocked = RunnerMain.settings.getBoolean("locks" + (RunnerMain.levelNum + 1), true);
			}
			
			//post condition
			if(canPost && RunnerMain.isOnline() && RunnerMain.loggedIn && RunnerMain.w2Allow){
				// The failure post is chosen from overType and the enemy name: a fall for overType
				// 0, an attack for 5, shocks, a world-dependent hand, or a plain collision naming
				// enemy, which includes walls.
				if(overType==0){
					FacebookHandler.sharedFacebookHandler().postAction("fall_from","cloud","cloud");
				}else{
					if(overType==5){
						FacebookHandler.sharedFacebookHandler().postAction("get_attacked_by","enemy",enemy);
					}else{
						if(enemy=="Thunder Block"){
							FacebookHandler.sharedFacebookHandler().postAction("get","shock","electric");
						}else{
							if(overType==4){
								FacebookHandler.sharedFacebookHandler().postAction("get","shock","thunder");
							}else{
								if(enemy=="Deadly Hand"){
									String handType;
									if(RunnerMain.worldNum == 1){
										handType = "God";
									}else if(RunnerMain.worldNum == 2){
										handType = "Monster";
									}else{
										handType = "Zombie";
									}
									FacebookHandler.sharedFacebookHandler().postAction("get_caught_by","hand",handType);
								}else{
									FacebookHandler.sharedFacebookHandler().postAction("collide_with","enemy",enemy);
								}
							}
						}
					}
				}
			}
		}
		
		
		//background 
		final MySprite bg = new MySprite(camera.getCenterX()-RunnerMain.panelSmallRegion.getWidth()/2, 240-RunnerMain.panelSmallRegion.getHeight()/2, RunnerMain.panelSmallRegion);
		// The panel is centred on the camera's current x because the over scene uses scene
		// coordinates, not the HUD's; y 240 centres it on a 480-high view.
		overScene.attachChild(bg);
		
		//Title
		MySprite title;
		if(success){
			if(RunnerMain.soundOn){
				RunnerMain.sSuccess.play();
			}
			title = new MySprite(camera.getCenterX()-RunnerMain.congratsRegion.getWidth()/2,150, RunnerMain.congratsRegion);
		}else{
			if(RunnerMain.soundOn){
				RunnerMain.sOver.play();
			}
			title = new MySprite(camera.getCenterX()-RunnerMain.tryAgainRegion.getWidth()/2,150, RunnerMain.tryAgainRegion);
		}
		overScene.attachChild(title);
		
		//score
		Text scoreText;
		// A failure shows a score of 0, while the stars below still use the computed percentage.
		if(success){
			scoreText = new Text(0, 0, lifeFont, "Score: "+scoreNum);
		}else{
			scoreText = new Text(0, 0, lifeFont, "Score: "+0);
		}
		scoreText.setPosition(camera.getCenterX()-scoreText.getWidth()/2,title.getY() + title.getHeight()+13);
		overScene.attachChild(scoreText);

		//stars
		final StarScore starScore = new StarScore(camera.getCenterX()-(RunnerMain.starFull.getWidth()*3+10)/2, scoreText.getY() + scoreText.getHeight()+5, score);
		// The stars are centred for three star images plus 10 pixels of gap and take the
		// percentage, not scoreNum.
		starScore.addToScene(overScene);
		//buttons play level again, next level
		final float x1 = camera.getCenterX()-((RunnerMain.btnPlayAgain.getWidth()*3*0.7f+(4*10.0f))/2);
		// x1 centres a row of three buttons scaled to 0.7 with four 10-pixel gaps, measured from
		// the play-again image; Next and Skip share the middle slot and Back takes the third.
		final float y1 = starScore.getY() + starScore.getHeight()+10;
		
		//play again
		final MySprite btnAgain = new MySprite(x1, y1, RunnerMain.btnPlayAgain){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){

					if(RunnerMain.soundOn){
						RunnerMain.sButton.play();
					}
					
					// The panel is removed, resources and handlers are released, the camera is
					// reset and the background reloaded before run rebuilds the same level.
					overScene.back();
					
					unloadEnemies();
					resetCamera();
					loadEnemies();
					
					SceneManager.setScene(run());

				} 

				return true;
			}

		};
		// Scaling from the top-left corner keeps the button anchored at x1, y1 while it shrinks.
		btnAgain.setScaleCenter(0f,0f);
		btnAgain.setScale(0.7f);
		overScene.attachChild(btnAgain);
		overScene.registerTouchArea(btnAgain);
		
		
		// Last level of the current world: 9, 18 or 27, with any world number above 2 treated as
		// world 3.
		int limitLevel;
		if(RunnerMain.worldNum == 1){
			limitLevel = 9;
		}else if(RunnerMain.worldNum == 2){
			limitLevel = 18;
		}else{
			limitLevel = 27;
		}
		
		final int finalLimitLevel = limitLevel;
		
		//next level button
		MySprite btnNext = new MySprite(btnAgain.getWidthScaled()+x1+20,y1, RunnerMain.btnNextLevel){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					
					if(RunnerMain.soundOn){
						RunnerMain.sButton.play();
					}

					// On a world's last level Next leads to another world or to world selection;
					// on any other level it advances levelNum and restarts.
					if(RunnerMain.levelNum==finalLimitLevel){
						if(finalLimitLevel==9){
							// A first clear of level 9 without a skip unlocks world 2, writes
							// "w2Allow" false, moves to world 2 level 10 and reloads LevelScene's
							// enemy regions before the game scene is rebuilt.
							if(success && !skipped && !RunnerMain.world2Unlocked){
								//UNLOCK NEXT WORLD!
								RunnerMain.settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS",Context.MODE_PRIVATE);
								RunnerMain.editor = RunnerMain.settings.edit();
								RunnerMain.editor.putBoolean("world2Unlocked", true);
								RunnerMain.editor.putBoolean("w2Allow", false);
								RunnerMain.editor.commit();
								RunnerMain.world2Unlocked = true;
								RunnerMain.worldNum++;
								LevelScene.unload();				
								LevelScene.load(RunnerMain.context);
								RunnerMain.levelNum++;
								
								unloadEnemies();
								resetCamera();
								loadEnemies();	
								
								//run scene
								SceneManager.setScene(GameScene.run());
								
							}else if(success && skipped && !RunnerMain.world2Unlocked){
								//select world
								unloadEnemies();
								// A level 9 success reached by skipping goes to world selection
								// instead of unlocking world 2; a failure with world 2 locked
								// matches no branch, and the button is neither shown nor
								// registered in that case.
								resetCamera();
								
								SceneManager.setScene(WorldScene.run());
							}else if(RunnerMain.world2Unlocked){
								// With world 2 already unlocked, Next moves on to world 2 whatever
								// the result.
								RunnerMain.worldNum++;
								LevelScene.unload();				
								LevelScene.load(RunnerMain.context);
								RunnerMain.levelNum++;
								
								unloadEnemies();
								resetCamera();
								loadEnemies();	
								
								//run scene
								SceneManager.setScene(GameScene.run());
							}
						}else if(finalLimitLevel==18){
							// World 3 is entered only when already unlocked; a success without
							// that unlock goes to world selection.
							if(RunnerMain.world3Unlocked){
								RunnerMain.worldNum++;
								LevelScene.unload();				
								LevelScene.load(RunnerMain.context);
								RunnerMain.levelNum++;
								
								unloadEnemies();
								resetCamera();
								loadEnemies();	
								
								//run scene
								SceneManager.setScene(GameScene.run());
							}else if(success && !RunnerMain.world3Unlocked){
								//select world
								unloadEnemies();
								resetCamera();
								
								SceneManager.setScene(WorldScene.run());
							}
						}else if(finalLimitLevel==27){
							//last world finished
							unloadEnemies();
							// After level 27 there is no next world, so Next goes to world
							// selection.
							resetCamera();
							SceneManager.setScene(WorldScene.run());
						}
					}else{
						// Within a world the same enemy resources are kept; loadEnemies still
						// reloads the background because unloadEnemies dropped it.
						RunnerMain.levelNum++;
						
						unloadEnemies();
						resetCamera();
						loadEnemies();	
						
						//run scene
						SceneManager.setScene(GameScene.run());
					}

				}

				return true;
			}

		};
		btnNext.setScaleCenter(0f,0f);
		btnNext.setScale(0.7f);
		
		//Skip button!!
		MySprite btnSkip = new MySprite(btnAgain.getWidthScaled()+x1+20,y1, RunnerMain.btnSkipLevel){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Skipping asks for confirmation in a dialog first.
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					
					if(RunnerMain.soundOn){
						RunnerMain.sButton.play();
					}
					
					//dialog
					skipIt();
					
				}
				
				return true;
			}

		};
		
		System.out.println("NEXT LEVEL LOCKED is= "+isNextLevelLocked);
		System.out.println("SUCCESS IS= "+success);
		
		// Before a world's last level exactly one of Next or Skip is visible and touchable, chosen
		// by isNextLevelLocked. On the last level Skip is always hidden, Next shows in worlds 1
		// and 2 when the next world is unlocked or the level was won, and in world 3 neither
		// shows.
		if(RunnerMain.levelNum<limitLevel){
			if(!isNextLevelLocked){
				//next level!
				btnSkip.setVisible(false);
				overScene.registerTouchArea(btnNext);
			}else{
				//skip!
				btnNext.setVisible(false);
				overScene.registerTouchArea(btnSkip);
			}
		}else{
			if(RunnerMain.worldNum==1){
				if(RunnerMain.world2Unlocked){
					//show it!
					btnSkip.setVisible(false);
					overScene.registerTouchArea(btnNext);
				}else{
					//check for success and if yes unlock world 2
					if(success){
						//unlock world2
						btnSkip.setVisible(false);
						overScene.registerTouchArea(btnNext);	
					}else{
						//dont show!
						btnSkip.setVisible(false);
						btnNext.setVisible(false);
					}
				}
			}else if(RunnerMain.worldNum==2){
				if(RunnerMain.world3Unlocked){
					//show it!
					btnSkip.setVisible(false);
					overScene.registerTouchArea(btnNext);
				}else{
					//check for success
					if(success){
						btnSkip.setVisible(false);
						overScene.registerTouchArea(btnNext);	
					}else{
						//dont show!
						btnSkip.setVisible(false);
						btnNext.setVisible(false);
					}
				}
			}else if(RunnerMain.worldNum==3){
				//dont show it
				btnNext.setVisible(false);
				btnSkip.setVisible(false);
			}
		}
		
		btnSkip.setScaleCenter(0f,0f);
		btnSkip.setScale(0.7f);
		
		// Both buttons are attached even when hidden; only one with a registered touch area
		// responds.
		overScene.attachChild(btnNext);
		overScene.attachChild(btnSkip);
		
		//main menu
		MySprite btnBack = new MySprite(btnAgain.getWidthScaled()*2+x1+40,y1, RunnerMain.btnBack){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
						
						// Back switches to level selection first, then releases the game's
						// resources and camera and resumes the menu loop if music is on.
						SceneManager.setScene(LevelScene.run());
						unloadEnemies();
						resetCamera();
						if(RunnerMain.musicOn){
							if(!RunnerMain.mLoop.isPlaying()){
								RunnerMain.mLoop.play();
							}
						}
				}
				return true;
			}
		};
		btnBack.setScaleCenter(0f,0f);
		btnBack.setScale(0.7f);
		overScene.attachChild(btnBack);
		overScene.registerTouchArea(btnBack);
				
		return overScene;
		
	}
	
	/**
	 * Hides and unregisters the pause button so it cannot be pressed twice, then shows the pause
	 * scene with the same modal settings as gameOver, which freezes the level, physics and timers.
	 */
	public static void pauseGame(){
		btnPause.setVisible(false);
		hud.unregisterTouchArea(btnPause);
		pauseScene = createPauseScene();
		paused = true;
		scene.setChildScene(pauseScene, false, true, true);
	}
	
	/**
	 * Must follow pauseGame, which sets pauseScene; if music is on it plays the current world's
	 * track, then removes the child scene with back and restores the pause button.
	 */
	public static void resumeGame(){
		
		if(RunnerMain.musicOn){
			if(RunnerMain.worldNum == 1){
				RunnerMain.mWorld1.play();
			}else if(RunnerMain.worldNum == 2){
				RunnerMain.mWorld2.play();
			}else if(RunnerMain.worldNum == 3){
				RunnerMain.mWorld3.play();
			}
		}
		
		paused = false;
		pauseScene.back();
		btnPause.setVisible(true);
		hud.registerTouchArea(btnPause);
		
	}
	
	/**
	 * A new pause scene is built on each pause, and building it pauses the playing world track.
	 */
	public static Scene createPauseScene(){
		
		Scene pauseScene = new Scene();
		pauseScene.setBackgroundEnabled(false);
		
		//audio out
		if(RunnerMain.mWorld1.isPlaying()){
			RunnerMain.mWorld1.pause();
		}else if(RunnerMain.mWorld2.isPlaying()){
			RunnerMain.mWorld2.pause();
		}else if(RunnerMain.mWorld3.isPlaying()){
			RunnerMain.mWorld3.pause();
		}

		// The play button takes the pause button's place: 10 pixels from the view's left edge,
		// found from the camera centre for an 800-wide view because this scene uses scene
		// coordinates, with the same bottom margin as the HUD button.
		final float x = camera.getCenterX() - 400 + 10;
		MySprite btnPlay = new MySprite(x, 480-RunnerMain.btnPlaySmall.getHeight()-10,RunnerMain.btnPlaySmall) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					if(RunnerMain.soundOn){
						RunnerMain.sButton.play();
					}
					resumeGame();
				}
				return true;
			}
		};
		
		pauseScene.attachChild(btnPlay);
		pauseScene.registerTouchArea(btnPlay);
		
		return pauseScene;
		
	}
	
	private static void skipIt(){
		
		// The dialog is built through runOnUiThread because the touch arrives on the engine's
		// thread and Android views must be created on the UI thread.
		RunnerMain.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				AlertDialog.Builder alert = new AlertDialog.Builder(RunnerMain.context);
				alert.setTitle("Skip This Level ...");
				alert.setMessage("Can't complete this level? No worries just ask for a favor to your friends by posting it on your Facebook Wall.");

				//empty layout as dialog view
				LinearLayout layout = new LinearLayout(RunnerMain.context);
				alert.setView(layout);

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// OK asks RunnerMain to skip the current level, tagged "Scene-" plus the world
					// number; Cancel only closes the dialog.
					RunnerMain.skipLevel(RunnerMain.levelNum,"Scene-"+RunnerMain.worldNum);
					dialog.dismiss();
				}});

				alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}});

				alert.show();	
			}
		});
	}
	
	private static String getCurrentWorldName(){
		// World 1 gives "Morning", 2 gives "Sunset" and any other number "Night"; the name goes
		// into the level-up post.
		return RunnerMain.worldNum == 1?"Morning": RunnerMain.worldNum == 2? "Sunset":"Night";
	}
	
}
