/*
 * Overrides only onMeasure, swapping an unbounded height for the largest AT_MOST height before
 * GridView measures.
 */
package org.solrevia.eksaath.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, inside a scroll view or a list row, measures to the full height of all its rows
 * instead of scrolling, so every item shows.
 */
public class AksGridView extends GridView {

    public AksGridView(Context context) {
        super(context);
    }

    public AksGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AksGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only an unbounded height (a scroll view or a list row) is expanded; a grid given a fixed or
     * bounded height keeps it and scrolls as usual.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, which is why the size is
        // Integer.MAX_VALUE >> 2, the largest that fits; AT_MOST and EXACTLY specs pass through
        // unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // The largest AT_MOST size makes GridView measure every row and take their total
            // height; with UNSPECIFIED it would be one row high.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
