package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for the AndEngine GLES1 engine: how the surface is sized.
 */
public interface IResolutionPolicy {
}
