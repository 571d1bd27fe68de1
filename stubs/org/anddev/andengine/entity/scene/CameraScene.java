package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;

/**
 * Stand-in for the AndEngine GLES1 engine: a scene laid out in the camera's own coordinates.
 */
public class CameraScene extends Scene {

	protected Camera mCamera;

	/**
	 * Touches reach this scene unconverted here, unlike AndEngine, which maps them into camera
	 * coordinates first.
	 */
	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}
}
