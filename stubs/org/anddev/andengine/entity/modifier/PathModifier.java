package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;

/**
 * Stand-in for the AndEngine GLES1 engine: moves an entity along a path of points at an even
 * speed over the duration.
 */
public class PathModifier extends DurationEntityModifier {

	private final Path mPath;

	public PathModifier(final float pDuration, final Path pPath) {
		this(pDuration, pPath, null);
	}

	/**
	 * A path of fewer than two points is accepted here and leaves the entity where it is, unlike
	 * AndEngine, which rejects such a path when the modifier is built.
	 */
	public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		this.mPath = pPath;
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
		final ArrayList<float[]> points = this.mPath.mPoints;
		float remaining = this.mPath.getLength() * pPercentage;
		for(int i = 1; i < points.size(); i++) {
			final float[] from = points.get(i - 1);
			final float[] to = points.get(i);
			final float segment = (float) Math.hypot(to[0] - from[0], to[1] - from[1]);
			if(remaining <= segment || i == points.size() - 1) {
				final float share = segment == 0 ? 1 : Math.min(1, remaining / segment);
				pItem.setPosition(from[0] + (to[0] - from[0]) * share, from[1] + (to[1] - from[1]) * share);
				return;
			}
			remaining -= segment;
		}
	}

	public static class Path {
		private final ArrayList<float[]> mPoints;

		public Path(final int pLength) {
			this.mPoints = new ArrayList<float[]>(pLength);
		}

		public Path to(final float pX, final float pY) {
			this.mPoints.add(new float[] {pX, pY});
			return this;
		}

		float getLength() {
			float length = 0;
			for(int i = 1; i < this.mPoints.size(); i++) {
				length += Math.hypot(this.mPoints.get(i)[0] - this.mPoints.get(i - 1)[0], this.mPoints.get(i)[1] - this.mPoints.get(i - 1)[1]);
			}
			return length;
		}
	}
}
