/*
 * Builds item_home_update rows from a list of StoredPost. onCreateViewHolder inflates a row and
 * looks up its views once. onBindViewHolder sets the heading text and then picks the background
 * color inside a try block. Any exception in the color step, such as division by zero with an
 * empty palette, is printed. The heading is already set, and a recycled row keeps the background
 * from its previous bind.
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
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Utility;

/**
 * Rows of online course posts. Each row shows the English text of a StoredPost on a color from
 * ColorPalette, cycled by position.
 */
public class OnlineCourseAdapter extends RecyclerView.Adapter<OnlineCourseAdapter.UpdateViewHolder> {
    private final Context context;
    /**
     * Stored as given. getItemCount reads its size on every call, so changes show once the adapter
     * is notified.
     */
    private List<StoredPost> updates;
    private View.OnClickListener clickListener;

    public OnlineCourseAdapter(Context context, List<StoredPost> updates) {
        this.updates = updates;
        // Never set, so rows created below get no click handler.
        this.clickListener = null;
        this.context = context;
    }

    private StoredPost getUpdate(int i) {
        return updates.get(i);
    }

    private String getUpdateText(int i) {
        return getUpdate(i).getEnText();
    }

    @Override
    public int getItemCount() {
        return this.updates.size();
    }

    @Override
    public UpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_update, parent, false);
        // Set once per inflated view. Recycled rows keep the listener they were created with.
        view.setOnClickListener(this.clickListener);
        return new UpdateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UpdateViewHolder holder, int position) {
        holder.heading.setText(Utility.toSpanned(getUpdateText(position)));
        try {
            // The palette is read on every bind, so a palette change applies to the rows bound
            // after it.
            int[] colors = ColorPalette.getColors(context);
            int color;
            // wrap around the palette when there are more items than colors
            if (position + 1 <= colors.length) {
                // With 10 colors, positions 0 to 9 use their own color directly.
                color = colors[position];
            } else {
                // This equals position % colors.length. With 10 colors, position 15 gives 15 - 10
                // * 1 = 5.
                color = colors[position - (colors.length * (position / colors.length))];
            }
            holder.container.setBackgroundColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the row's views once per inflated row, and every later bind of this holder reuses
     * them.
     */
    public class UpdateViewHolder extends RecyclerView.ViewHolder {
        public TextView content;
        public TextView heading;
        public LinearLayout container;
        public UpdateViewHolder(View view) {
            super(view);
            this.heading = view.findViewById(R.id.tvHeading);
            this.content = view.findViewById(R.id.tvContent);
            this.container = view.findViewById(R.id.llListContainerMain);
        }
    }
}
