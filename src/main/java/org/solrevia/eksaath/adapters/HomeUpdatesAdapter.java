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
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Utility;

/**
 * RecyclerView adapter that shows each StoredPost's English text as a heading, on a background
 * color cycled from ColorPalette.
 */
public class HomeUpdatesAdapter extends RecyclerView.Adapter {
    private final Context context;
    // Item ClickListener
    private View.OnClickListener clickListener;
    //List of Updates
    private List<StoredPost> updates;

    //Constructor

    public HomeUpdatesAdapter(Context context, List<StoredPost> updates) {
        this.updates = updates;
        // Nothing in this class assigns another listener, so item views always receive null.
        this.clickListener = null;
        this.context = context;
    }

    private StoredPost getUpdate(int index) {
        return updates.get(index);
    }

    private String getUpdateTitle(int index) {
        StoredPost update = this.getUpdate(index);
        return update.getEnText();
    }

    @Override
    public int getItemCount() {
        return updates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout view, giving LayoutParams from parent
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder() only ever creates UpdateViewHolder instances.
        bindItem((UpdateViewHolder) holder, position);
    }

    /**
     * attachToRoot is false: the parent supplies LayoutParams, but the RecyclerView adds the view
     * itself.
     */
    public UpdateViewHolder inflateItem(ViewGroup parent, int viewType) {
        // Inflate view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_update, parent, false);

        // Set Click Listener on the View itself
        itemView.setOnClickListener(this.clickListener);

        // Return ViewHolder
        UpdateViewHolder viewHolder = new UpdateViewHolder(itemView);
        return viewHolder;
    }

    public void bindItem(UpdateViewHolder viewHolder, int index) {
        // Title
        viewHolder.headingView.setText(Utility.toSpanned(getUpdateTitle(index)));

        // Container Color
        try {
            int[] colors = ColorPalette.getColors(this.context);
            // Wraps the index into the palette, i.e. index modulo its length. With 5 colors, index
            // 7 uses 7 - 5 * 1 = 2. An empty palette divides by zero; that exception is caught
            // below and the background stays unchanged.
            int color = index + 1 <= colors.length ? colors[index] : colors[index - colors.length * (index / colors.length)];
            viewHolder.containerLayout.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class UpdateViewHolder extends RecyclerView.ViewHolder {
        public TextView headingView;
        public TextView contentView;
        public LinearLayout containerLayout;

        public UpdateViewHolder(View itemView) {
            // Pass Root view to ViewHolder Constructor
            super(itemView);

            // Set Views
            headingView = itemView.findViewById(R.id.tvHeading);
            contentView = itemView.findViewById(R.id.tvContent);
            containerLayout = itemView.findViewById(R.id.llListContainerMain);
        }
    }
}
