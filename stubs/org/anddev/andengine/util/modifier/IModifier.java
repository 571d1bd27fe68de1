package org.anddev.andengine.util.modifier;

/**
 * Stand-in for the AndEngine GLES1 engine: a change applied to an item over time.
 */
public interface IModifier<T> {
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();

	public void reset();
}
