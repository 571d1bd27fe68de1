package org.anddev.andengine.entity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.UpdateHandlerList;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Stand-in for the AndEngine GLES1 engine: an entity with a position, visibility, colour, scale
 * and rotation, children, update handlers and modifiers. Each frame runs its modifiers, then its
 * update handlers, then its children. It draws nothing.
 */
public class Entity implements IEntity {

	protected float mX;
	protected float mY;
	private boolean mVisible = true;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;
	private float mRotation;
	protected float mRotationCenterX, mRotationCenterY;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public IEntity getParent() {
		return this.mParent;
	}

	public void setParent(final IEntity pParent) {
		this.mParent = pParent;
	}

	public void attachChild(final IEntity pEntity) {
		this.attachChild(pEntity, this.mChildren.size());
	}

	public void attachChild(final IEntity pEntity, final int pIndex) {
		if(pEntity.getParent() != null) {
			pEntity.getParent().detachChild(pEntity);
		}
		this.mChildren.add(Math.max(0, Math.min(pIndex, this.mChildren.size())), pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = this.mChildren.remove(pEntity);
		if(removed) {
			pEntity.setParent(null);
		}
		return removed;
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public IEntity getLastChild() {
		return this.mChildren.isEmpty() ? null : this.mChildren.get(this.mChildren.size() - 1);
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public IEntity getChild(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	/**
	 * The point given in this entity's own coordinates, in the coordinates of the scene at the top
	 * of its parents: scaled round the scale centre, turned round the rotation centre, then moved by
	 * the position, for this entity and each parent in turn.
	 */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = this.mScaleCenterX + (pX - this.mScaleCenterX) * this.mScaleX;
		float y = this.mScaleCenterY + (pY - this.mScaleCenterY) * this.mScaleY;
		if(this.mRotation != 0) {
			final double radians = Math.toRadians(this.mRotation);
			final float dx = x - this.mRotationCenterX, dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + (float) (dx * Math.cos(radians) - dy * Math.sin(radians));
			y = this.mRotationCenterY + (float) (dx * Math.sin(radians) + dy * Math.cos(radians));
		}
		x += this.mX;
		y += this.mY;
		return this.mParent == null ? new float[] {x, y} : this.mParent.convertLocalToSceneCoordinates(x, y);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] parent = this.mParent == null ? new float[] {pX, pY} : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		float x = parent[0] - this.mX;
		float y = parent[1] - this.mY;
		if(this.mRotation != 0) {
			final double radians = Math.toRadians(-this.mRotation);
			final float dx = x - this.mRotationCenterX, dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + (float) (dx * Math.cos(radians) - dy * Math.sin(radians));
			y = this.mRotationCenterY + (float) (dx * Math.sin(radians) + dy * Math.cos(radians));
		}
		x = this.mScaleX == 0 ? Float.NaN : this.mScaleCenterX + (x - this.mScaleCenterX) / this.mScaleX;
		y = this.mScaleY == 0 ? Float.NaN : this.mScaleCenterY + (y - this.mScaleCenterY) / this.mScaleY;
		return new float[] {x, y};
	}

	/**
	 * Always runs the managed update in this stub, unlike AndEngine, which skips it while the
	 * entity is set to ignore updates.
	 */
	@Override
	public final void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for(final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if(modifier.isFinished()) {
				this.mEntityModifiers.remove(modifier);
			}
		}
		this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		for(final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Does nothing in this stub, unlike AndEngine, where reset returns the entity's state to its
	 * initial values and resets its modifiers, update handlers and children.
	 */
	@Override
	public void reset() {
	}

	/**
	 * Draws nothing in this stub, unlike AndEngine, which draws a visible entity and then its
	 * children.
	 */
	public void onDraw(final GL10 pGL, final Camera pCamera) {
	}
}
