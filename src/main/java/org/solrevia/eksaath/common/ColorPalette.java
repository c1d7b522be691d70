/*
 * Supplies the ten dark colors, resolved from resources, that category rows cycle through by
 * position.
 */
package org.solrevia.eksaath.common;

import android.content.Context;

import org.solrevia.eksaath.R;

public class ColorPalette {

    /**
     * Builds a new ten-entry array on every call in a fixed order, brown first and yellow last, so
     * a given index always maps to the same color; callers wrap positions using the array's
     * length.
     */
    public static int[] getColors(Context context) {
        return new int[]{
                context.getResources().getColor(R.color.colorDarkBrown),
                context.getResources().getColor(R.color.colorDarkBlue),
                context.getResources().getColor(R.color.colorDarkGreen),
                context.getResources().getColor(R.color.colorDarkIndigo),
                context.getResources().getColor(R.color.colorDarkPurple),
                context.getResources().getColor(R.color.colorDarkRed),
                context.getResources().getColor(R.color.colorDarkVoilet),
                context.getResources().getColor(R.color.colorDarkPink),
                context.getResources().getColor(R.color.colorDarkOrange),
                context.getResources().getColor(R.color.colorDarkYellow)
        };
    }
}
