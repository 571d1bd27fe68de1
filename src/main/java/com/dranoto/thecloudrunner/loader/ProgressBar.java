/*
 * Draws a progress bar as a HUD made of a background rectangle, a fill rectangle and four frame
 * lines. It is attached in that order, so the frame draws over the fill. setProgress takes a
 * percentage and turns it into the fill's width using a ratio fixed at construction.
 */
package com.dranoto.thecloudrunner.loader;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;

public class ProgressBar extends HUD {

    private static final float FRAME_LINE_WIDTH = 5;

    private final Line[] mFrameLines = new Line[4];
    private final Rectangle mBackgroundRectangle;
    private final Rectangle mProgressRectangle;
    /**
     * Fill width per percent: a 455-pixel bar gives 4.55, so 50 percent is 227.5 px.
     */
    private final float mPixelsPerPercentRatio;

    public ProgressBar(final Camera pCamera, final float pX, final float pY, final float pWidth, final float pHeight) {
        super.setCamera(pCamera);

        this.mBackgroundRectangle = new Rectangle(pX, pY, pWidth, pHeight);
        
        // The lines run clockwise from the top-left corner (top, right, bottom, left), each
        // starting where the previous one ends.
        this.mFrameLines[0] = new Line(pX, pY, pX + pWidth, pY, FRAME_LINE_WIDTH);
        this.mFrameLines[1] = new Line(pX + pWidth, pY, pX + pWidth, pY + pHeight, FRAME_LINE_WIDTH);
        this.mFrameLines[2] = new Line(pX + pWidth, pY + pHeight, pX, pY + pHeight, FRAME_LINE_WIDTH);
        this.mFrameLines[3] = new Line(pX, pY + pHeight, pX, pY, FRAME_LINE_WIDTH);

        // Starts at zero width with its left edge fixed at pX, so it grows to the right.
        this.mProgressRectangle = new Rectangle(pX, pY, 0, pHeight);

        super.attachChild(this.mBackgroundRectangle);
        super.attachChild(this.mProgressRectangle);
        for(int i = 0; i < this.mFrameLines.length; i++) {
            super.attachChild(this.mFrameLines[i]);
        }

        this.mPixelsPerPercentRatio = pWidth / 100f;
        
    }

    public void setBackColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        this.mBackgroundRectangle.setColor(pRed, pGreen, pBlue, pAlpha);
        // Besides setting the colour, this also hides the background rectangle.
        this.mBackgroundRectangle.setVisible(false);
    }

    public void setFrameColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        for(int i = 0; i < this.mFrameLines.length; i++) {
            this.mFrameLines[i].setColor(pRed, pGreen, pBlue, pAlpha);
        }
    }

    public void setProgressColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        this.mProgressRectangle.setColor(pRed, pGreen, pBlue, pAlpha);
    }

    public void setProgress(final float pProgress) {
        // The value is not clamped: 120 gives a fill 1.2 times the bar width, extending past the
        // right frame line.
        this.mProgressRectangle.setWidth(this.mPixelsPerPercentRatio * pProgress);
    }
}
