package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * Stand-in for the AndEngine GLES1 engine: a typeface at a size, which measures text with an
 * Android Paint.
 */
public class Font {

	private final Paint mPaint = new Paint();
	private final float mLineHeight;

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
		final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
		this.mLineHeight = Math.max(pSize, metrics.descent - metrics.ascent);
	}

	public float getLineHeight() {
		return this.mLineHeight;
	}

	public float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}
}
