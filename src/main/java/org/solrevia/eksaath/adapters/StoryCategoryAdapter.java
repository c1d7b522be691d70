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

/**
 * Grid of story categories. Each tile gets a background color from ColorPalette, cycled by
 * position.
 */
public class StoryCategoryAdapter extends RecyclerView.Adapter<StoryCategoryAdapter.CategoryViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Category> stories;

    public StoryCategoryAdapter(Context context, List<Category> stories) {
        this.context = context;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.stories = stories;
    }

    private String getCategoryName(int i) {
        return stories.get(i).getTitle();
    }

    @Override
    public int getItemCount() {
        return this.stories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The second argument is a third of the parent's measured width minus the padding
        // dimension. For example, 900 px wide with 12 px padding gives 288.
        return new CategoryViewHolder(this.inflater.inflate(R.layout.item_my_story_category, viewGroup, false), ((viewGroup.getMeasuredWidth() / 3) - this.context.getResources().getDimensionPixelSize(R.dimen.recycler_view_padding)));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int i) {
        viewHolder.title.setText(Utility.toSpanned(getCategoryName(i)));
        try {
            int[] colors = ColorPalette.getColors(context);
            int color;
            // wrap around the palette when there are more items than colors
            if (i + 1 <= colors.length) {
                color = colors[i];
            } else {
                // This equals i % colors.length. With 10 colors, i = 23 gives 23 - 10 * 2 = 3.
                color = colors[i - (colors.length * (i / colors.length))];
            }
            viewHolder.container.setBackgroundColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView title;

        public CategoryViewHolder(View view, int height) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.llListContainerMain);
            this.title = (TextView) view.findViewById(R.id.tvTitle);
        }
    }
}
