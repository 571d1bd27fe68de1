/*
 * Loads, shows and releases the level-select screen for the current world. load picks one of three
 * asset sets by RunnerMain.worldNum and fills the static atlas and region fields; other code can
 * read the public region fields, and unload releases them all. run builds a scene with nine level
 * icons for that world, reading each level's saved score and lock flag from shared preferences
 * into the static arrays, and adds a title sprite and a back button. The back button calls unload
 * and then shows the scene WorldScene.run returns, so load must have run before the button is
 * pressed, because unload dereferences every region field.
 */
package com.dranoto.thecloudrunner.scenes;

import android.content.Context;

import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegion;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegionFactory;
import com.dranoto.thecloudrunner.RunnerMain;
import com.dranoto.thecloudrunner.customs.LevelIcon;
import com.dranoto.thecloudrunner.customs.MySprite;
import com.dranoto.thecloudrunner.customs.MyTextureRegionFactory;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class LevelScene {
	
	/**
	 * Saved score per level, indexed by level number; run only fills indices from 1 to 27, so
	 * index 0 stays unused and worldNum must be 1 to 3 to stay within the 28 slots.
	 */
	private static int[] scores = new int[28];
	/**
	 * Lock flag per level, indexed by level number like scores and filled in the same loop;
	 * LevelIcon receives it for each icon.
	 */
	private static boolean[] locks = new boolean[28];
	
	/**
	 * Backing atlases for the regions below; unload passes each of them to
	 * SceneManager.unloadTexture, so each must be assigned by load first.
	 */
	private static BitmapTextureAtlas dynamic1Texture,static1Texture,dynamic2Texture,static2Texture,dynamic3Texture,static3Texture,caughtTexture,
	st1Texture,st2Texture,st3Texture,dt1Texture,dt2Texture,dt3Texture;
	
	/**
	 * Tiled regions for the animated assets of the current world, replaced on every load call; the
	 * three static, three dynamic and caught regions all come from whichever branch of load ran
	 * last.
	 */
	public static TiledTextureRegion dynamic1Region;
	public static TiledTextureRegion static1Region;
	public static TiledTextureRegion dynamic2Region;
	public static TiledTextureRegion static2Region;	
	public static TiledTextureRegion dynamic3Region;
	public static TiledTextureRegion static3Region;	
	public static TiledTextureRegion caughtRegion;
	/**
	 * Single-image pixel-perfect regions, each loaded into its own small atlas by load.
	 */
	public static PixelPerfectTextureRegion st1Region;
	public static PixelPerfectTextureRegion st2Region;
	public static PixelPerfectTextureRegion st3Region;
	public static PixelPerfectTextureRegion dt1Region;
	public static PixelPerfectTextureRegion dt2Region;
	public static PixelPerfectTextureRegion dt3Region;

			
	/**
	 * Picks the asset set from RunnerMain.worldNum: 1 and 2 get their own files, and any other
	 * value falls through to the third set. Every branch assigns all thirteen atlas and region
	 * fields in the same order, which unload relies on. Each image sits at atlas origin 0,0 and is
	 * handed to SceneManager.loadTexture right after its region is created.
	 */
	public static void load(LayoutGameActivity mContext){	
				
		// World 1 set. The atlas sizes are powers of two, which AndEngine's BitmapTextureAtlas
		// requires, and the last two numbers given to the tiled factory differ per animation (4,4
		// here, 7,4 for the next one).
		if(RunnerMain.worldNum == 1){

			static1Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			static1Region = MyTextureRegionFactory.createTiledFromAsset(static1Texture, mContext, "anims/thunderblock-anim.png", 0,0,4,4);
			SceneManager.loadTexture(static1Texture); 
			
			dynamic1Texture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dynamic1Region = MyTextureRegionFactory.createTiledFromAsset(dynamic1Texture,mContext,"anims/eagle-anim.png",0,0,7,4);
			SceneManager.loadTexture(dynamic1Texture);

			static2Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			static2Region = MyTextureRegionFactory.createTiledFromAsset(static2Texture, mContext, "anims/jelly-anim.png", 0,0,8,3);
			SceneManager.loadTexture(static2Texture); 
			
			dynamic2Texture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dynamic2Region = MyTextureRegionFactory.createTiledFromAsset(dynamic2Texture,mContext,"anims/unicorn-anim.png",0,0,7,3);
			SceneManager.loadTexture(dynamic2Texture);
			
			static3Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			static3Region = MyTextureRegionFactory.createTiledFromAsset(static3Texture, mContext, "anims/hand-anim.png", 0,0,8,3);
			SceneManager.loadTexture(static3Texture); 
			
			dynamic3Texture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dynamic3Region = MyTextureRegionFactory.createTiledFromAsset(dynamic3Texture,mContext,"anims/greek-anim.png",0,0,7,3);
			SceneManager.loadTexture(dynamic3Texture);			
					
			// The st and dt images are plain regions, so their atlases are much smaller: 128 by
			// 128 for st and 256 by 128 for dt.
			st1Texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			st1Region = PixelPerfectTextureRegionFactory.createFromAsset(st1Texture, mContext, "anims/st-thunder.png", 0,0);
			SceneManager.loadTexture(st1Texture); 
			dt1Texture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dt1Region = PixelPerfectTextureRegionFactory.createFromAsset(dt1Texture, mContext, "anims/dt-eagle.png", 0,0);
			SceneManager.loadTexture(dt1Texture); 
			
			st2Texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			st2Region = PixelPerfectTextureRegionFactory.createFromAsset(st2Texture, mContext, "anims/st-jelly.png", 0,0);
			SceneManager.loadTexture(st2Texture); 
			dt2Texture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dt2Region = PixelPerfectTextureRegionFactory.createFromAsset(dt2Texture, mContext, "anims/dt-unicorn.png", 0,0);
			SceneManager.loadTexture(dt2Texture);
			
			st3Texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			st3Region = PixelPerfectTextureRegionFactory.createFromAsset(st3Texture, mContext, "anims/st-hand1.png", 0,0);
			SceneManager.loadTexture(st3Texture); 
			dt3Texture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dt3Region = PixelPerfectTextureRegionFactory.createFromAsset(dt3Texture, mContext, "anims/dt-greek.png", 0,0);
			SceneManager.loadTexture(dt3Texture); 
			

			// The caught animation gets its own 1024 by 512 atlas with an 8,3 grid, the same grid
			// as the static3 hand animation of this world.
			caughtTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			caughtRegion = MyTextureRegionFactory.createTiledFromAsset(caughtTexture, mContext, "anims/hand-caught-anim.png", 0,0,8,3);
			SceneManager.loadTexture(caughtTexture); 
			
		}
		else if(RunnerMain.worldNum == 2){
			// World 2 set; it loads the same st-thunder and st-hand1 files as world 1, so only the
			// other files change between worlds.
			static1Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			static1Region = MyTextureRegionFactory.createTiledFromAsset(static1Texture, mContext, "anims/thunderblock2-anim.png", 0,0,4,4);
			SceneManager.loadTexture(static1Texture); 
			
			// This atlas is 1024 by 1024 instead of 1024 by 512, the size used in this branch for
			// the larger 7,7 and 8,6 grids.
			dynamic1Texture = new BitmapTextureAtlas(1024,1024,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dynamic1Region = MyTextureRegionFactory.createTiledFromAsset(dynamic1Texture,mContext,"anims/dragon-anim.png",0,0,7,7);
			SceneManager.loadTexture(dynamic1Texture);

			static2Texture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			static2Region = MyTextureRegionFactory.createTiledFromAsset(static2Texture, mContext, "anims/pumpkin-anim.png", 0,0,8,6);
			SceneManager.loadTexture(static2Texture); 
			
			dynamic2Texture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dynamic2Region = MyTextureRegionFactory.createTiledFromAsset(dynamic2Texture,mContext,"anims/mCloud-anim.png",0,0,7,4);
			SceneManager.loadTexture(dynamic2Texture);
			
			static3Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			static3Region = MyTextureRegionFactory.createTiledFromAsset(static3Texture, mContext, "anims/hand2-anim.png", 0,0,8,3);
			SceneManager.loadTexture(static3Texture); 
			
			dynamic3Texture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dynamic3Region = MyTextureRegionFactory.createTiledFromAsset(dynamic3Texture,mContext,"anims/warrior-anim.png",0,0,7,3);
			SceneManager.loadTexture(dynamic3Texture);			
					
			st1Texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			st1Region = PixelPerfectTextureRegionFactory.createFromAsset(st1Texture, mContext, "anims/st-thunder.png", 0,0);
			SceneManager.loadTexture(st1Texture); 
			dt1Texture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dt1Region = PixelPerfectTextureRegionFactory.createFromAsset(dt1Texture, mContext, "anims/dt-dragon.png", 0,0);
			SceneManager.loadTexture(dt1Texture); 
			
			st2Texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			st2Region = PixelPerfectTextureRegionFactory.createFromAsset(st2Texture, mContext, "anims/st-pumpkin.png", 0,0);
			SceneManager.loadTexture(st2Texture); 
			dt2Texture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dt2Region = PixelPerfectTextureRegionFactory.createFromAsset(dt2Texture, mContext, "anims/dt-cloud.png", 0,0);
			SceneManager.loadTexture(dt2Texture);
			
			st3Texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			st3Region = PixelPerfectTextureRegionFactory.createFromAsset(st3Texture, mContext, "anims/st-hand1.png", 0,0);
			SceneManager.loadTexture(st3Texture); 
			dt3Texture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dt3Region = PixelPerfectTextureRegionFactory.createFromAsset(dt3Texture, mContext, "anims/dt-warrior.png", 0,0);
			SceneManager.loadTexture(dt3Texture); 
			

			caughtTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			caughtRegion = MyTextureRegionFactory.createTiledFromAsset(caughtTexture, mContext, "anims/hand2-caught-anim.png", 0,0,8,3);
			SceneManager.loadTexture(caughtTexture); 
		} 
		else{			
			
			// Reached for any worldNum other than 1 or 2, including 0 or values above 3.
			static1Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			static1Region = MyTextureRegionFactory.createTiledFromAsset(static1Texture, mContext, "anims/thunderblock3-anim.png", 0,0,4,4);
			SceneManager.loadTexture(static1Texture); 
			
			dynamic1Texture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dynamic1Region = MyTextureRegionFactory.createTiledFromAsset(dynamic1Texture,mContext,"anims/bats-anim.png",0,0,7,3);
			SceneManager.loadTexture(dynamic1Texture);

			static2Texture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			static2Region = MyTextureRegionFactory.createTiledFromAsset(static2Texture, mContext, "anims/skeleton-anim.png", 0,0,8,5);
			SceneManager.loadTexture(static2Texture); 
			
			dynamic2Texture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dynamic2Region = MyTextureRegionFactory.createTiledFromAsset(dynamic2Texture,mContext,"anims/witch-anim.png",0,0,7,3);
			SceneManager.loadTexture(dynamic2Texture);
			
			static3Texture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			static3Region = MyTextureRegionFactory.createTiledFromAsset(static3Texture, mContext, "anims/hand3-anim.png", 0,0,8,3);
			SceneManager.loadTexture(static3Texture); 
			
			dynamic3Texture = new BitmapTextureAtlas(1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dynamic3Region = MyTextureRegionFactory.createTiledFromAsset(dynamic3Texture,mContext,"anims/dracula-anim.png",0,0,7,4);
			SceneManager.loadTexture(dynamic3Texture);			
					
			st1Texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			st1Region = PixelPerfectTextureRegionFactory.createFromAsset(st1Texture, mContext, "anims/st-thunder.png", 0,0);
			SceneManager.loadTexture(st1Texture); 
			dt1Texture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dt1Region = PixelPerfectTextureRegionFactory.createFromAsset(dt1Texture, mContext, "anims/dt-bats.png", 0,0);
			SceneManager.loadTexture(dt1Texture); 
			
			st2Texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			st2Region = PixelPerfectTextureRegionFactory.createFromAsset(st2Texture, mContext, "anims/st-skeleton.png", 0,0);
			SceneManager.loadTexture(st2Texture); 
			dt2Texture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dt2Region = PixelPerfectTextureRegionFactory.createFromAsset(dt2Texture, mContext, "anims/dt-witch.png", 0,0);
			SceneManager.loadTexture(dt2Texture);
			
			st3Texture = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			st3Region = PixelPerfectTextureRegionFactory.createFromAsset(st3Texture, mContext, "anims/st-hand1.png", 0,0);
			SceneManager.loadTexture(st3Texture); 
			dt3Texture = new BitmapTextureAtlas(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			dt3Region = PixelPerfectTextureRegionFactory.createFromAsset(dt3Texture, mContext, "anims/dt-dracula.png", 0,0);
			SceneManager.loadTexture(dt3Texture); 
			

			caughtTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			caughtRegion = MyTextureRegionFactory.createTiledFromAsset(caughtTexture, mContext, "anims/hand3-caught-anim.png", 0,0,8,3);
			SceneManager.loadTexture(caughtTexture); 
			
		}
	}
	
	/**
	 * Releases everything load created: first each region's texture buffer through the active
	 * BufferObjectManager, then each atlas through SceneManager. It calls getTextureBuffer on all
	 * thirteen region fields, so calling it before any load would hit a null field.
	 */
	public static void unload() {
	
    // Clears the active buffer manager before the individual unloadBufferObject calls below.
    BufferObjectManager.getActiveInstance().clear();
	BufferObjectManager.getActiveInstance().unloadBufferObject(static1Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(static2Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(static3Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(dynamic1Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(dynamic2Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(dynamic3Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(caughtRegion.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(st1Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(st2Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(st3Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(dt1Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(dt2Region.getTextureBuffer());
	BufferObjectManager.getActiveInstance().unloadBufferObject(dt3Region.getTextureBuffer());

	// The atlases are unloaded in the same order as their regions above; the static fields still
	// refer to them afterwards, so only a new load call refreshes them.
	SceneManager.unloadTexture(static1Texture);
	SceneManager.unloadTexture(static2Texture);
	SceneManager.unloadTexture(static3Texture);
	SceneManager.unloadTexture(dynamic1Texture);
	SceneManager.unloadTexture(dynamic2Texture);
	SceneManager.unloadTexture(dynamic3Texture);
	SceneManager.unloadTexture(caughtTexture);
	SceneManager.unloadTexture(st1Texture);
	SceneManager.unloadTexture(st2Texture);
	SceneManager.unloadTexture(st3Texture);
	SceneManager.unloadTexture(dt1Texture);
	SceneManager.unloadTexture(dt2Texture);
	SceneManager.unloadTexture(dt3Texture);
	// Requests a garbage collection once the textures have been handed back; the JVM may ignore
	// this request.
	System.gc();
	
    }
	
	/**
	 * Builds a new scene each call; it does not use the regions from load, only RunnerMain assets
	 * and StoryScene.bgRegion.
	 */
	public static Scene run(){
		
		final Scene mScene = new Scene();		
		// The background reuses StoryScene.bgRegion, so that region must already be loaded when
		// run is called.
		final MySprite mBG = new MySprite(0,0,StoryScene.bgRegion);
		mScene.setBackground(new SpriteBackground(mBG));	
			
		RunnerMain.sceneName = "Level";
		
		// Re-fetches the preferences on every run, so scores and locks saved since the last visit
		// are picked up.
		RunnerMain.settings = RunnerMain.context.getSharedPreferences("GAME_SETTINGS",Context.MODE_PRIVATE);
		// t is the first level number of the current world. For example, worldNum 1 gives 1, 2
		// gives 10 and 3 gives 19.
		int t=(RunnerMain.worldNum-1) * 9 + 1;
		// Covers nine levels from t to t+8. For example, worldNum 2 loops over levels 10 to 18.
		for(int i=(RunnerMain.worldNum-1) * 9 + 1; i<(RunnerMain.worldNum-1) * 9 + 10; i++){
		
			// A level with no saved score reads as 0.
			scores[i] = RunnerMain.settings.getInt("ScoreLevel"+i, 0);
			// the first level of each world is unlocked by default
			if(i != t+0 && i != t+9 && i != t+18){
				// The loop never reaches t+9 or t+18, so only level t takes the false default. For
				// worldNum 2, level 10 starts unlocked and levels 11 to 18 start locked unless a
				// saved flag says otherwise.
				locks[i] = RunnerMain.settings.getBoolean("locks"+i, true);
			}
			else{
				locks[i] = RunnerMain.settings.getBoolean("locks"+i, false);
			}
		}
		// Starts the row left of the screen centre at 400 by half of three icon widths plus 100.
		// For example, an icon width of 100 gives x = 400 - 400/2 = 200.
		float x = 400.0f - ((RunnerMain.levelIcon.getWidth() * 3 + 100)/2) ;
		float x1 = x;
		float y1 = 20 ;
		
		// three icons per row, then wrap to the next row
		for(int i=(RunnerMain.worldNum-1) * 9 + 1; i<(RunnerMain.worldNum-1) * 9 + 10; i++){
			
			// Each icon gets its level number and the score and lock flag read above, then adds
			// itself to the scene.
			final LevelIcon lvlIcon = new LevelIcon(x1, y1, i, scores[i], locks[i]);
			lvlIcon.addToScene(mScene);
			// Within this loop only t+2 and t+5 can match, so the row wraps after the third and
			// sixth icons. For example, with icon height 80 the rows sit at y 20, 120 and 220, and
			// x returns to the row start each time.
			if(i == t+2 || i == t+5 || i == t+ 11 || i == t + 14 || i == t + 20 || i == t + 23){
				x1 = x;
				y1 = y1 +  lvlIcon.getHeight()+20;
			}
			else{
				// Otherwise the next icon moves right by one icon width plus a 40 pixel gap.
				x1 = x1 + lvlIcon.getWidth()+40;
			}
		}
		
		// Centred horizontally on x 400 and placed at y 390, below the icon grid.
		MySprite lvl_label = new MySprite(400 - RunnerMain.label_level.getWidth()/2,390,RunnerMain.label_level);
		mScene.attachChild(lvl_label);
		
		// The back button sits 30 pixels left of the label and is centred vertically on it: label
		// y plus half the label height minus half the button height.
		MySprite mButton = new MySprite(lvl_label.getX()- RunnerMain.btnArrowBack.getWidth() - 30,
				lvl_label.getY()+ lvl_label.getHeight()/2 - (RunnerMain.btnArrowBack.getHeight()/2), 
				RunnerMain.btnArrowBack) {
			@Override
			public boolean onAreaTouched(TouchEvent ev, float textureX, float textureY) {
				if (ev.isActionDown()) {
					setAlpha(0.6f);						
				} else {
					if (ev.isActionMove()) {
						setAlpha(1.0f);
					} else {						
						if (ev.isActionUp()) {
							if(RunnerMain.soundOn)
								RunnerMain.sButton.play();
							setAlpha(1.0f);
							// LevelScene's textures are released before WorldScene.run is called,
							// so the world scene is built after this scene's atlases have been
							// handed back.
							LevelScene.unload();
							SceneManager.setScene(WorldScene.run());
						}
					}
				}
				// Returns true for every event, so the button always consumes its touches.
				return true;
			}
		};
		
		// The scene only sends touches to onAreaTouched for areas registered this way; attachChild
		// alone just draws the button.
		mScene.registerTouchArea(mButton);
		mScene.attachChild(mButton);
		
		return mScene;
	}
}
