/*
 * Binds stored posts to RecyclerView cards from the item_home_update layout, one card per post.
 * The view holder looks up the heading and container views once, when the card is created. Each
 * bind then sets the heading to the post's English text rendered by Utility.toSpanned and colors
 * the container from ColorPalette, cycling through the palette by position.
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

public class HomeUpdateListAdapter extends RecyclerView.Adapter<HomeUpdateListAdapter.HomeUpdateListViewHolder> {
    private View.OnClickListener clickListener;
    private List<StoredPost> updates;
    private final Context context;

    public HomeUpdateListAdapter(Context context, List<StoredPost> updateList) {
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
    public HomeUpdateListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the card layout params from
        // the RecyclerView while leaving it to the RecyclerView to add the view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_update, viewGroup, false);
        view.setOnClickListener(clickListener);
        return new HomeUpdateListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeUpdateListViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void bindHolder(HomeUpdateListViewHolder holder, int position) {
        // This line sits outside the try, so an error in the text escapes to the caller.
        holder.heading.setText(Utility.toSpanned(getHeading(position)));

        try {

            int [] colorScheme = ColorPalette.getColors(context);
            int rLimit = colorScheme.length;
            int j = 0;

            // cycle through the palette when there are more items than colors
            if (position + 1 <= rLimit) {
                j = position;
            }

            else {
                // This is the position modulo the palette size: with 5 colors, position 7 gives 7
                // - 5 * 1 = 2. An empty palette makes the division throw, which the catch prints,
                // leaving the background unchanged.
                j = position - (rLimit * (position / rLimit));
            }

            int bgColor = colorScheme[j];
            holder.container.setBackgroundColor(bgColor);
        }

        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class HomeUpdateListViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public LinearLayout container;

        public HomeUpdateListViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.tvHeading);
            container = view.findViewById(R.id.llListContainerMain);
        }
    }
}
