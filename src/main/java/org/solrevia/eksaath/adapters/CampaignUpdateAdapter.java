/*
 * Turns a list of StoredPost into item_home_update rows. onCreateViewHolder inflates a row and
 * gives it the adapter's click listener. onBindViewHolder hands off to bindHolder, which sets the
 * heading from Utility.toSpanned and then colors the row. The list passed in is stored as given,
 * and getItemCount reads its size, so a caller that changes the list must notify the adapter.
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
 * RecyclerView adapter for update posts. Each row shows the post's English text on a background
 * color picked from the palette by position.
 */
public class CampaignUpdateAdapter extends RecyclerView.Adapter<CampaignUpdateAdapter.HomeUpdateViewHolder> {
    /**
     * The constructor sets this to null and nothing in this class changes it, so created rows get
     * a null listener.
     */
    private View.OnClickListener clickListener;
    private List<StoredPost> updates;
    private final Context context;

    public CampaignUpdateAdapter(Context context, List<StoredPost> updateList) {
        updates = updateList;
        clickListener = null;
        this.context = context;
    }

    private StoredPost getUpdate(int position) {
        return  updates.get(position);
    }

    private String getHeading(int position) {
        return getUpdate(position).getEnText();
    }

    @Override
    public int getItemCount() {
        return updates.size();
    }

    @Override
    public HomeUpdateViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent to get its layout params, but not attached. RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_update, viewGroup, false);
        // The listener is set once per created view, not per bind, so every row shares the same
        // one.
        view.setOnClickListener(clickListener);
        return new HomeUpdateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeUpdateViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    /**
     * Public, so a caller can rebind a holder directly. The heading is set before the try block,
     * so a failure in the color step still leaves the text in place.
     */
    public void bindHolder(HomeUpdateViewHolder holder, int position) {
        holder.heading.setText(Utility.toSpanned(getHeading(position)));

        try {

            // The palette is fetched on every bind, and its length decides how colors repeat: with
            // 5 colors, positions 0 to 4 take their own color and position 5 takes color 0 again.
            int [] colorScheme = ColorPalette.getColors(context);
            int rLimit = colorScheme.length;
            int j = 0;

            // cycle through the palette when there are more items than colors
            if (position + 1 <= rLimit) {
                // Positions 0 to rLimit - 1 index the palette directly.
                j = position;
            }

            else {
                // Same as position % rLimit; for example, 5 colors and position 12 give 12 - 5*2 =
                // 2. An empty palette throws here on division by zero, and the catch leaves the
                // background unchanged.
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
     * Finds the row's views once per inflated row, so each bind only sets their content.
     */
    public class HomeUpdateViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public LinearLayout container;

        public HomeUpdateViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.tvHeading);
            container = view.findViewById(R.id.llListContainerMain);
        }
    }
}
