package com.dranoto.thecloudrunner;

import java.util.Arrays;

/**
 * Frame durations for AnimatedSprite.animate.
 */
public class Duration {

	/**
	 * @return frames durations of each milliseconds.
	 */
	public static long[] get(long each, int frames) {
		// Example: get(100, 4) gives {100, 100, 100, 100}; zero frames gives an empty array,
		// negative frames throws.
		long[] durations = new long[frames];
		Arrays.fill(durations, each);
		return durations;
	}
}
