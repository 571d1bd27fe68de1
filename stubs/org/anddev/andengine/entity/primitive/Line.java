package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

/**
 * Stand-in for the AndEngine GLES1 engine: a line from one point to another, its size the box
 * between them.
 */
public class Line extends Shape {

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth) {
		super(Math.min(pX1, pX2), Math.min(pY1, pY2), Math.abs(pX2 - pX1), Math.abs(pY2 - pY1));
	}
}
