/*
 * Scroller that scales the duration of every five-argument startScroll call by the factor set
 * through setDurationScale, so callers can slow down or speed up scroll animations.
 */
package org.solrevia.eksaath.controllers;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double durationScale = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setDurationScale(double scale) {
        this.durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: 250 ms at scale 2.0 gives 500; at scale 0.5, a 333 ms duration gives 166,
        // because the cast truncates.
        int calculatedDuration = (int) (duration * durationScale);
        super.startScroll(startX, startY, dx, dy, calculatedDuration);
    }

}
