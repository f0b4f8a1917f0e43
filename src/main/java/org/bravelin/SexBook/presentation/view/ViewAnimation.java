/*
 * Grows the target view from zero to full size along a straight timeline over 2.5 seconds, and
 * keeps it at full size afterwards.
 */
package org.bravelin.SexBook.presentation.view;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ViewAnimation extends Animation {
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(2500);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        // interpolatedTime runs from 0 to 1, so at 1.25 s the view is at half scale; setScale
        // replaces the matrix and scales about the top-left origin.
        matrix.setScale(interpolatedTime, interpolatedTime);
    }
}
