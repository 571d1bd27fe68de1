package org.anddev.andengine.util;

import java.util.Random;

/**
 * Stand-in for the AndEngine GLES1 engine: random numbers in a range.
 */
public class MathUtils {

	private static final Random RANDOM = new Random();

	/**
	 * A whole number from min to max, both included.
	 */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
