/*
 * Lists story categories in a RecyclerView, one row per Category, showing its title through
 * Utility.toSpanned. Each row gets a background color picked from ColorPalette by position. The
 * colors cycle when there are more categories than palette entries, so neighboring rows get
 * successive colors.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.common.ColorPalette;
import org.solrevia.eksaath.model.Category;
import org.solrevia.eksaath.sync.Utility;

public class StoryCategoryAdapter extends RecyclerView.Adapter<StoryCategoryAdapter.CategoryViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Category> categories;

    public StoryCategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        // The inflater is looked up once here and reused for every row created in
        // onCreateViewHolder.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = categories;
    }

    private String getCategoryName(int position) {
        return categories.get(position).getTitle();
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The width argument is a third of the parent's measured width minus the padding
        // dimension; with a 900 px parent and 12 px padding it is 300 - 12 = 288.
        return new CategoryViewHolder(this.inflater.inflate(R.layout.item_my_story_category, viewGroup, false), ((viewGroup.getMeasuredWidth() / 3) - this.context.getResources().getDimensionPixelSize(R.dimen.recycler_view_padding)));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
        viewHolder.title.setText(Utility.toSpanned(getCategoryName(position)));
        try {
            // The palette array is rebuilt from resources on every bind.
            int[] colors = ColorPalette.getColors(context);
            int color;
            // wrap around the palette when there are more items than colors
            if (position + 1 <= colors.length) {
                color = colors[position];
            } else {
                // This equals position % colors.length. With 10 colors, 23 gives 23 - 10 * 2 = 3.
                color = colors[position - (colors.length * (position / colors.length))];
            }
            // If reading the colors throws, the exception is printed and the row keeps whatever
            // background it already had, which for a recycled row is an earlier category's color.
            viewHolder.container.setBackgroundColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the container and title views once, so binding does not repeat findViewById.
     */
    protected class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView title;

        public CategoryViewHolder(View view, int width) {
            super(view);
            this.container = view.findViewById(R.id.llListContainerMain);
            this.title = view.findViewById(R.id.tvTitle);
        }
    }
}
