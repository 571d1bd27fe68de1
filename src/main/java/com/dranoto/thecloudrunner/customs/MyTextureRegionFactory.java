/*
 * Builds texture regions sized by the image file itself, so callers give only the atlas and the
 * image's corner in it. getImageSize decodes just the bounds of the asset at the base path plus
 * path and closes the stream even on failure; an unreadable file becomes an AndEngineException
 * naming the full path. setAssetBasePath sets the base path, which is static and shared with
 * PixelPerfectTextureRegionFactory.
 */
package com.dranoto.thecloudrunner.customs;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegionFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Makes texture regions from images in the assets, the size of each image. A missing image throws
 * an AndEngineException.
 */
public class MyTextureRegionFactory {

	/**
	 * Starts empty, so paths are relative to the assets root until it is set; RunnerMain's paths
	 * carry their own ui/ folder.
	 */
	private static String assetBasePath = "";

	/**
	 * The pixel-perfect regions read from the same base path.
	 */
	public static void setAssetBasePath(String path) {
		assetBasePath = path;
		PixelPerfectTextureRegionFactory.setAssetBasePath(path);
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String path, int x, int y) {
		int[] size = getImageSize(context, path);
		return new TextureRegion(atlas, x, y, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context context, String path, int x, int y, int columns, int rows) {
		int[] size = getImageSize(context, path);
		return new TiledTextureRegion(atlas, x, y, size[0], size[1], columns, rows);
	}

	private static int[] getImageSize(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream in = context.getAssets().open(assetBasePath + path);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new AndEngineException("Failed loading image " + assetBasePath + path, e);
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
