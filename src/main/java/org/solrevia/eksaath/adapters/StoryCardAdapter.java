/*
 * Binds stored posts to RecyclerView cards, using the same item_home_update layout as the home
 * update list. Each card's heading is the post's English text rendered by Utility.toSpanned. Its
 * container takes a color from ColorPalette chosen by position, wrapping around the palette. The
 * holder finds its views once, when the card is created, and bindHolder reuses them on every bind.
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

public class StoryCardAdapter extends RecyclerView.Adapter<StoryCardAdapter.StoryCardViewHolder> {
    private View.OnClickListener clickListener;
    private List<StoredPost> stories;
    private final Context context;

    public StoryCardAdapter(Context context, List<StoredPost> stories) {
        this.stories = stories;
        clickListener = null;
        this.context = context;
    }

    /**
     * No range check; a position outside 0 .. getItemCount() - 1 throws from the list.
     */
    private StoredPost getStory(int position) {
        return  stories.get(position);
    }

    private String getHeading(int position) {
        return getStory(position).getEnText();
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public StoryCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false, so the RecyclerView itself adds the card while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_update, viewGroup, false);
        view.setOnClickListener(clickListener);
        return new StoryCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoryCardViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void bindHolder(StoryCardViewHolder holder, int position) {
        // Errors here are not caught, unlike the coloring below.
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
                // Equals position % rLimit: with 6 colors, position 13 gives 13 - 6 * 2 = 1.
                j = position - (rLimit * (position / rLimit));
            }

            int bgColor = colorScheme[j];
            holder.container.setBackgroundColor(bgColor);
        }

        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class StoryCardViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public TextView content;
        public LinearLayout container;

        /**
         * Views are found once per card here and reused by every bind.
         */
        public StoryCardViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.tvHeading);
            content = view.findViewById(R.id.tvContent);
            container = view.findViewById(R.id.llListContainerMain);
        }
    }
}
