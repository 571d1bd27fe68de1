package org.anddev.andengine.util;

import android.util.Log;

/**
 * Stand-in for the AndEngine GLES1 engine: logs errors.
 */
public class Debug {

	public static void e(final Throwable pThrowable) {
		Log.e("AndEngine", "Error", pThrowable);
	}
}
