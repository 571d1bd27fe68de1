package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for the AndEngine GLES1 engine: a node of the scene graph.
 */
public interface IEntity extends IUpdateHandler {
	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public void setScale(final float pScale);

	public IEntity getParent();

	public void setParent(final IEntity pParent);

	public void attachChild(final IEntity pEntity);

	public boolean detachSelf();

	public boolean detachChild(final IEntity pEntity);

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);
}
