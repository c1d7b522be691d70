/*
 * Both constructors swap ViewPager's scroller by reflection right after super has built it,
 * keeping a reference so setScrollDurationFactor can reach it later. The pagingEnabled flag gates
 * the two touch methods, so disabling paging blocks drags but not programmatic page changes.
 */
package org.solrevia.eksaath.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import org.solrevia.eksaath.controllers.ScaledScroller;

/**
 * ViewPager whose page change animation can be slowed down or sped up, and whose swiping can be
 * turned off while setCurrentItem still moves between pages.
 */
public class AksViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private ScaledScroller scroller = null;

    public AksViewPager(Context context) {
        super(context);
        setupScroller();
    }

    public AksViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller();
    }

    /**
     * Replaces ViewPager's private mScroller with a ScaledScroller that uses the same
     * interpolator. On failure the stock scroller stays and the duration factor has no effect.
     */
    private void setupScroller() {
        try {
            // Both are private fields of the support ViewPager, hence getDeclaredField and
            // setAccessible.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // sInterpolator is static, so it is read with a null target; reusing it keeps the
            // stock easing curve.
            scroller = new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multiplies the duration of every page change animation, e.g. 2.0 takes twice as long.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) {
            scroller.setDurationScale(scrollFactor);
        }
    }

    /**
     * When false, touches no longer swipe between pages.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, super never sees the event and false is returned, so no drag starts.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting also leaves child views of the pages to receive the touches.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
