/*
 * Measures a linear RecyclerView list so it can wrap its content. Unless both measure specs are
 * EXACTLY, onMeasure fetches items one by one from the recycler and has measureChild write each
 * child's size, margins included, into measuredSizes. It adds these sizes along the scroll axis
 * until the available size is reached. If the content falls short, the manager sets its own size
 * to that sum plus padding; otherwise, and when both specs are exact, LinearLayoutManager
 * measures. cacheMeasuredSizes seeds measuredSizes with fallback values, and setOrientation clears
 * them so they are seeded again.
 */
package org.solrevia.eksaath.controllers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AksRVLayoutManager extends LinearLayoutManager {

    /**
     * Index 0 is the width and index 1 the height of the last child measured, margins included.
     * onMeasure adds these after each step, so when a step measures nothing the previous values
     * are counted again.
     */
    private final int[] measuredSizes = new int[2];
    private boolean skipMeasure;
    /**
     * Fallback size along the scroll axis, used by cacheMeasuredSizes until a child has been
     * measured.
     */
    private int defaultSize = 100;

    public AksRVLayoutManager(Context context) {
        super(context);
    }

    public AksRVLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Size 0 with mode UNSPECIFIED, given to a child along the scroll axis so that it takes its
     * own size there.
     */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void skipItem(final int index) {

    }

    /**
     * Seeds only while both entries are 0, that is before any child was measured or after
     * setOrientation reset them. Example: vertical with width 720 gives {720, 100}; horizontal
     * with height 400 gives {100, 400}.
     */
    private void cacheMeasuredSizes(final int width, final int height, final boolean verticalScroll) {

        if (measuredSizes[0] == 0 && measuredSizes[1] == 0) {

            if (verticalScroll) {
                measuredSizes[0] = width;
                measuredSizes[1] = defaultSize;
            } else {
                measuredSizes[0] = defaultSize;
                measuredSizes[1] = height;
            }
        }

    }

    /**
     * Fetches the view for the position and measures it against the parent specs minus padding,
     * margins and decorations. It writes the decorated size plus margins into sizes, then returns
     * the view to the recycler, because measuring does not attach it. Example: decorated width 300
     * with margins 8 and 8 gives sizes[0] = 316.
     */
    private void measureChild(final RecyclerView.Recycler recycler, final int index, final int wSpec, final int hSpec, final int[] sizes) {
        final View child = recycler.getViewForPosition(index);
        //noinspection ConstantConditions
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = lp.leftMargin + lp.rightMargin;
        final int vMargin = lp.topMargin + lp.bottomMargin;
        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        child.measure(getChildMeasureSpec(wSpec, hPadding + hMargin + hDecoration, lp.width, canScrollHorizontally()),
                getChildMeasureSpec(hSpec, vPadding + vMargin + vDecoration, lp.height, canScrollVertically()));

        sizes[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        sizes[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;

        recycler.recycleView(child);

    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state, int widthSpec, final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = unspecifiedMeasureSpec();

        // Both sizes are fixed, so no child needs measuring.
        if (exactWidth && exactHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean verticalScroll = getOrientation() == VERTICAL;

        cacheMeasuredSizes(widthSize, heightSize, verticalScroll);

        // Empties the recycler's scrap before views are fetched by position for measuring.
        recycler.clear();

        int width = 0;
        int height = 0;

        final int itemCount = state.getItemCount();
        // Positions from state.getItemCount() up to getItemCount() are not measured; the loop
        // counts the last values in measuredSizes for them.
        final int maxChildren = getItemCount();

        // Measure children until the available size along the scroll direction is filled
        for (int i = 0; i < maxChildren; i++) {
            if (verticalScroll) {
                if (!skipMeasure) {
                    if (i < itemCount) {
                        measureChild(recycler, i, widthSpec, unspecified, measuredSizes);
                    } else {
                        skipItem(i);
                    }
                }

                // Heights add up, while the width comes from the first child only. Example:
                // heightSize 500 and children 120 high stop the loop after the fifth child, with
                // height 600.
                height += measuredSizes[1];

                if (i == 0) {
                    width = measuredSizes[0];
                }

                if (height >= heightSize) {
                    break;
                }
            } else {
                if (!skipMeasure) {
                    if (i < itemCount) {
                        measureChild(recycler, i, unspecified, heightSpec, measuredSizes);
                    } else {
                        skipItem(i);
                    }
                }

                // Mirror of the vertical case: widths add up and the first child gives the height.
                width += measuredSizes[0];

                if (i == 0) {
                    height = measuredSizes[1];
                }

                if (width >= widthSize) {
                    break;
                }
            }
        }

        // When the content is shorter than the space, each non-exact axis takes the summed size
        // plus padding. Example: vertical, AT_MOST 500 high, three children 100 high and padding
        // 10 top and bottom give 320, while an exact width of 720 stays 720. When the content
        // fills the space, LinearLayoutManager measures as usual.
        if ((verticalScroll && height < heightSize) ||
                (!verticalScroll && width < widthSize)) {

            if (exactWidth) {
                width = widthSize;
            } else {
                width += getPaddingLeft() + getPaddingRight();
            }

            if (exactHeight) {
                height = heightSize;
            } else {
                height += getPaddingTop() + getPaddingBottom();
            }

            setMeasuredDimension(width, height);

        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    // Clears the cached sizes when the given value differs from the current orientation
    @Override
    public void setOrientation(final int state) {
        // LinearLayoutManager's constructor calls setOrientation before this class's fields are
        // initialised, while measuredSizes is still null, hence the null check. Zeroed sizes make
        // the next onMeasure seed them again for the new axis.
        if (measuredSizes != null && getOrientation() != state) {
            measuredSizes[0] = 0;
            measuredSizes[1] = 0;
        }

        super.setOrientation(state);
    }

}
