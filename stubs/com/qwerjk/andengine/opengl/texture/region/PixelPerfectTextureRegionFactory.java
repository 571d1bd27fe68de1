package com.qwerjk.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Replaces the region factory of the pixel-perfect collision extension for AndEngine: reads an
 * image from the assets, under the base path, into a region of its size holding the mask of its
 * solid pixels. A missing image fails.
 */
public class PixelPerfectTextureRegionFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static PixelPerfectTextureRegion createFromAsset(final BitmapTextureAtlas pTextureAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final Bitmap bitmap;
		try {
			final InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading image " + sAssetBasePath + pAssetPath, e);
		}
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final boolean[] solid = new boolean[width * height];
		for(int y = 0; y < height; y++) {
			for(int x = 0; x < width; x++) {
				solid[y * width + x] = Color.alpha(bitmap.getPixel(x, y)) != 0;
			}
		}
		return new PixelPerfectTextureRegion(pTextureAtlas, pTexturePositionX, pTexturePositionY, width, height, solid);
	}
}
