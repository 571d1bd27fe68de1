package org.anddev.andengine.util;

/**
 * Stand-in for the AndEngine GLES1 engine: how the lines of a text line up.
 */
public enum HorizontalAlign {
	LEFT, CENTER, RIGHT;
}
