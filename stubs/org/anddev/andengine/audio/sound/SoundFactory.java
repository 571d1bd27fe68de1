package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the AndEngine GLES1 engine: makes sound effects from audio files in the assets,
 * which must exist.
 */
public class SoundFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		// Only checks that the asset opens, unlike AndEngine, which loads it into its SoundPool.
		pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		return new Sound(pSoundManager);
	}
}
