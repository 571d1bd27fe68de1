package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for the AndEngine GLES1 engine: a surface kept at the given width to height ratio.
 */
public class RatioResolutionPolicy implements IResolutionPolicy {

	/**
	 * The ratios are dropped here; AndEngine keeps them to size the surface.
	 */
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
