/*
 * Shows each Category as a card with its title as styled text, the card colored by cycling through
 * ColorPalette's colors by position. Rows are created in inflateItem and filled in bindItem, which
 * onCreateViewHolder and onBindViewHolder call in turn.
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

public class DocCategoryAdapter extends RecyclerView.Adapter {
    private final Context context;
    // Item ClickListener
    private View.OnClickListener clickListener;
    //List of Categories
    private List<Category> categories;

    //Constructor

    public DocCategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.clickListener = null;
        this.context = context;
    }

    private Category getCategory(int index) {
        return categories.get(index);
    }

    private String getCategoryTitle(int index) {
        Category category = this.getCategory(index);
        return category.getTitle();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout view, giving LayoutParams from parent
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder() only ever creates CategoryViewHolder instances.
        bindItem((CategoryViewHolder) holder, position);
    }

    /**
     * Inflating against parent without attaching gives the row the parent's layout params;
     * RecyclerView adds the row itself.
     */
    public CategoryViewHolder inflateItem(ViewGroup parent, int viewType) {
        // Inflate view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doc_book_category, parent, false);

        // Set Click Listener on the View itself
        itemView.setOnClickListener(this.clickListener);

        // Return ViewHolder
        CategoryViewHolder viewHolder = new CategoryViewHolder(itemView);
        return viewHolder;
    }

    public void bindItem(CategoryViewHolder viewHolder, int index) {
        // Title
        viewHolder.headingView.setText(Utility.toSpanned(getCategoryTitle(index)));

        // Container Color
        try {
            int[] colors = ColorPalette.getColors(this.context);
            // This equals index modulo the palette size: with 5 colors, index 3 takes colors[3]
            // and index 7 takes colors[7 - 5 * 1], which is colors[2].
            int color = index + 1 <= colors.length ? colors[index] : colors[index - colors.length * (index / colors.length)];
            viewHolder.containerLayout.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView headingView;
        public LinearLayout containerLayout;

        public CategoryViewHolder(View itemView) {
            // Pass Root view to ViewHolder Constructor
            super(itemView);

            // Set Views
            headingView = itemView.findViewById(R.id.tvHeading);
            // Looked up once here, so binds do not search the view tree again.
            containerLayout = itemView.findViewById(R.id.llListContainerMain);
        }
    }
}
