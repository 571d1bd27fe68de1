/*
 * Shows a splash scene with looping music and a progress bar while subclass assets load, then
 * switches to the scene the subclass builds. AndEngine calls onLoadEngine, onLoadResources and
 * onLoadScene in that order, and onLoadScene relies on the regions and mLoop set up in
 * onLoadResources. In onLoadScene, a repeating timer moves the bar forward by random steps. A
 * callback runs assetsToLoad and, when it completes, fills the bar, waits half a second, unloads
 * the splash textures and sets the scene from onAssetsLoaded. The progress field is shared by the
 * timer and the completion handler, and setting it to 1 stops the timer from drawing any more
 * steps.
 */
package com.dranoto.thecloudrunner.loader;

import com.dranoto.thecloudrunner.customs.MySprite;
import com.dranoto.thecloudrunner.customs.MyTextureRegionFactory;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.MathUtils;

public abstract class LoaderActivity extends LayoutGameActivity {
	/**
	 * Static so that code outside this activity can reach the same camera, which is also the one
	 * ProgressBar is bound to.
	 */
	public static BoundCamera camera;

    protected boolean loading = false;
    /**
     * Holds 0 while the bar is still animating and 1 once the bar reached 100 or loading finished;
     * both the timer and the completion handler check and set it.
     */
    private int progress = 0;

    private BitmapTextureAtlas loadScreenBGTexture;
    public static TextureRegion loadScreenBGRegion;

    private BitmapTextureAtlas barBgTexture;
    public static TextureRegion barBgRegion;

    public static Music mLoop;

    @Override
    public Engine onLoadEngine() {
        camera = new BoundCamera(0, 0, 800, 480);

        // The ratio policy keeps the 800x480 aspect ratio on other screen sizes.
        EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(800, 480), camera);
        engineOptions.setNeedsMusic(true);
        engineOptions.setNeedsSound(true);
        // Touch events are delivered on the update thread, so touch handlers that switch scenes do
        // not race the engine's update loop.
        engineOptions.getTouchOptions().setRunOnUpdateThread(true);
        engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();

        return new Engine(engineOptions);
    }

    @Override
    public void onLoadResources() {
        // Each image is placed at 0,0, so the splash image must fit in 1024x512 and the bar frame
        // in 512x64.
        loadScreenBGTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        barBgTexture = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        MyTextureRegionFactory.setAssetBasePath("gfx/");
        loadScreenBGRegion = MyTextureRegionFactory.createFromAsset(this.loadScreenBGTexture, this, "bgs/splash_screen.png", 0, 0);
        barBgRegion = MyTextureRegionFactory.createFromAsset(this.barBgTexture, this, "progress_bar_bkg.png", 0, 0);

        getEngine().getTextureManager().loadTextures(loadScreenBGTexture, barBgTexture);

        MusicFactory.setAssetBasePath("sfx/");
        try {
            mLoop = MusicFactory.createMusicFromAsset(getEngine().getMusicManager(), this, "main-loop.mp3");
            mLoop.setLooping(true);
        } catch (IOException e) {
            Debug.e(e);
        }
    }

    @Override
    public Scene onLoadScene() {
        final Scene mScene = new Scene();

        loading = true;

        mScene.registerUpdateHandler(new FPSLogger());
        MySprite mBG = new MySprite(0f, 0f, loadScreenBGRegion);
        mScene.setBackground(new SpriteBackground(mBG));
        mLoop.play();

        // Centres the frame horizontally on the 800-wide camera: a 500-pixel-wide region gives x =
        // 400 - 250 = 150.
        MySprite progressBarBg = new MySprite(400 - (barBgRegion.getWidth()/2), 410f, barBgRegion);

        // Insets the bar inside the frame by 25 px on the left and 12 px at the top, with a 20 px
        // right margin and 12 px at the bottom. A 500x64 frame at 150,410 gives a bar at 175,422
        // that is 455 by 40.
        final ProgressBar loadingBar = new ProgressBar(camera, progressBarBg.getX()+ 25 , progressBarBg.getY()+ 12, progressBarBg.getWidth() - 45, progressBarBg.getHeight() - 24);
        loadingBar.setBackColor(0.0f, 0.0f, 0.0f, 0.0f);
        loadingBar.setFrameColor(0.3f, 0.1f, 0.1f, 0.0f);
        loadingBar.setProgressColor(0.9f, 0.1f, 0.0f, 1f);
        loadingBar.setProgress(3);
        mScene.attachChild(loadingBar);

        // Attached after the bar, so the frame image draws on top of it.
        mScene.attachChild(progressBarBg);

        // Fires every 0.5 s and adds a random 1 to 7 per tick. Starting from 3, an average step of
        // 4 takes about 25 ticks, or roughly 12 s, to pass 100.
        mScene.registerUpdateHandler(new TimerHandler(0.5f, true, new ITimerCallback() {
            float progressValue = 3f;

            @Override
            public void onTimePassed(final TimerHandler timerHandler) {
                if (progress != 1){
                    // Only values up to 100 are drawn; the first value above 100 ends the
                    // animation instead of being shown.
                    if (progressValue <= 100f){
                        loadingBar.setProgress(progressValue);
                    } else if (progressValue > 100f){
                        progress = 1;
                        mScene.unregisterUpdateHandler(timerHandler);
                    }

                    progressValue = progressValue + MathUtils.random(1, 7);
                }
            }
        }));

        // onComplete does not change the scene directly; it registers an update handler, so the
        // scene switch happens inside the engine's update loop.
        IAsyncCallback callback = new IAsyncCallback() {
            @Override
            public void workToDo() {
                assetsToLoad();
            }

            @Override
            public void onComplete() {
                mScene.registerUpdateHandler(new IUpdateHandler() {
                    @Override
                    public void reset() {}

                    @Override
                    public void onUpdate(float pSecondsElapsed) {
                        // When loading finishes before the animation, this jumps the bar to full
                        // and sets progress so the timer stops drawing steps.
                        if (progress != 1) {
                            progress = 1;
                            loadingBar.setProgress(100);
                        }

                        // This handler runs once: it queues a single half-second timer that
                        // unloads the textures and sets the next scene.
                        mScene.unregisterUpdateHandler(this);
                        // The half-second delay, which does not repeat, leaves the full bar on
                        // screen before the switch.
                        mScene.registerUpdateHandler(new TimerHandler(.5f, false, new ITimerCallback() {
                            @Override
                            public void onTimePassed(TimerHandler timerHandler) {
                                mScene.unregisterUpdateHandler(timerHandler);

                                // The splash atlases are unloaded before the subclass scene is
                                // built and set; the music is not stopped here.
                                unloadLoadingScene();

                                getEngine().setScene(onAssetsLoaded());
                            }
                        }));
                    }
                });
            }
        };

        // The scene is returned after the loader is started, so the engine can show the splash and
        // bar while assetsToLoad runs.
        new AsyncTaskLoader().execute(callback);
        return mScene;
    }

    /**
     * Subclasses load their own resources here; it is reached only through the callback's
     * workToDo.
     */
    protected abstract void assetsToLoad();
    /**
     * Builds the first scene after loading; it is called from the update loop after the splash
     * textures are gone.
     */
    protected abstract Scene onAssetsLoaded();

    private void unloadLoadingScene() {
        getEngine().getTextureManager().unloadTextures(loadScreenBGTexture);
        getEngine().getTextureManager().unloadTextures(barBgTexture);
    }

}
