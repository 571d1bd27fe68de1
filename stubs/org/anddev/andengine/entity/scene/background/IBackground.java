package org.anddev.andengine.entity.scene.background;

/**
 * Stand-in for the AndEngine GLES1 engine: what a scene shows behind its entities.
 */
public interface IBackground {
}
