/*
 * Lists Image entries by title, each row tinted from ColorPalette by position and wrapping back to
 * the start of the palette once a position reaches its length. onCreateViewHolder and
 * onBindViewHolder delegate to inflateItem and bindItem.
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
import org.solrevia.eksaath.model.Image;
import org.solrevia.eksaath.sync.Utility;

public class ResourcesAdapter extends RecyclerView.Adapter {
    private final Context context;
    // Item ClickListener
    private View.OnClickListener clickListener;
    //List of Resources
    private List<Image> resources;

    //Constructor

    public ResourcesAdapter(Context context, List<Image> resources) {
        this.resources = resources;
        this.clickListener = null;
        this.context = context;
    }

    private Image getResource(int index) {
        return resources.get(index);
    }

    /**
     * Only the title is shown; no other Image data is read here.
     */
    private String getResourceTitle(int index) {
        Image resource = this.getResource(index);
        return resource.getTitle();
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout view, giving LayoutParams from parent
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder() only ever creates ResourceViewHolder instances.
        bindItem((ResourceViewHolder) holder, position);
    }

    /**
     * Inflated with attachToRoot false, since RecyclerView attaches rows itself.
     */
    public ResourceViewHolder inflateItem(ViewGroup parent, int viewType) {
        // Inflate view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ek_saath_resources, parent, false);

        // Set Click Listener on the View itself
        itemView.setOnClickListener(this.clickListener);

        // Return ViewHolder
        ResourceViewHolder viewHolder = new ResourceViewHolder(itemView);
        return viewHolder;
    }

    public void bindItem(ResourceViewHolder viewHolder, int index) {
        // Title
        viewHolder.headingView.setText(Utility.toSpanned(getResourceTitle(index)));

        // Container Color
        try {
            int[] colors = ColorPalette.getColors(this.context);
            // Wraps the position into the palette: with 4 colors, index 2 picks colors[2] and
            // index 9 picks colors[9 - 4 * 2], which is colors[1].
            int color = index + 1 <= colors.length ? colors[index] : colors[index - colors.length * (index / colors.length)];
            viewHolder.containerLayout.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ResourceViewHolder extends RecyclerView.ViewHolder {
        public TextView headingView;
        public LinearLayout containerLayout;

        public ResourceViewHolder(View itemView) {
            // Pass Root view to ViewHolder Constructor
            super(itemView);

            // Set Views
            headingView = itemView.findViewById(R.id.tvHeading);
            // Both views are looked up once per holder and reused on every bind.
            containerLayout = itemView.findViewById(R.id.llListContainerMain);
        }
    }
}
