package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

/**
 * Stand-in for the AndEngine GLES1 engine: the heads-up display a camera shows over the scene.
 */
public class HUD extends CameraScene {
}
