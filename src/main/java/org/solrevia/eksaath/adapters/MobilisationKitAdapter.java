/*
 * Binds stored posts to RecyclerView cards from the item_mobilisation_kit layout, labelling each
 * card with the post's title through Utility.toSpanned. Its view holder finds the heading and
 * container views once per card. bindHolder, which onBindViewHolder calls, then sets the label and
 * a background color picked from ColorPalette by position, wrapping around when there are more
 * kits than colors.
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

public class MobilisationKitAdapter extends RecyclerView.Adapter<MobilisationKitAdapter.MobilisationKitViewHolder> {
    private View.OnClickListener clickListener;
    private List<StoredPost> kits;
    private final Context context;

    public MobilisationKitAdapter(Context context, List<StoredPost> kits) {
        // Kept as passed; getItemCount reports its size and positions index it directly.
        this.kits = kits;
        clickListener = null;
        this.context = context;
    }

    private StoredPost getKit(int position) {
        return  kits.get(position);
    }

    private String getLabel(int position) {
        return getKit(position).getTitle();
    }

    @Override
    public int getItemCount() {
        return kits.size();
    }

    @Override
    public MobilisationKitViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mobilisation_kit, viewGroup, false);
        view.setOnClickListener(clickListener);
        return new MobilisationKitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MobilisationKitViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void bindHolder(MobilisationKitViewHolder holder, int position) {
        // Set before the try, so only the coloring step has its errors caught and printed.
        holder.heading.setText(Utility.toSpanned(getLabel(position)));

        try {

            int [] colorScheme = ColorPalette.getColors(context);
            int rLimit = colorScheme.length;
            int j = 0;

            // cycle through the palette when there are more items than colors
            if (position + 1 <= rLimit) {
                j = position;
            }

            else {
                // Wraps the position into the palette: 3 colors and position 4 give 4 - 3 * (4 /
                // 3) = 1. The earlier branch covers positions already in range, where the result
                // equals the position.
                j = position - (rLimit * (position / rLimit));
            }

            int bgColor = colorScheme[j];
            holder.container.setBackgroundColor(bgColor);
        }

        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each card's views are found once here, so binding does no lookups.
     */
    public class MobilisationKitViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public LinearLayout container;

        public MobilisationKitViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.tvHeading);
            container = view.findViewById(R.id.llListContainerMain);
        }
    }
}
