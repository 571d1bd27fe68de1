package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

/**
 * Stand-in for the AndEngine GLES1 engine: keeps the fonts loaded.
 */
public class FontManager {

	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public synchronized void loadFont(final Font pFont) {
		this.mFontsManaged.add(pFont);
	}
}
