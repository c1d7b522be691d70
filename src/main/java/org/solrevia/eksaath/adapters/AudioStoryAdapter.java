/*
 * Fills each row of the item_audio_story layout with a stored post's title and a background
 * colour. The palette is fetched from ColorPalette on every bind and indexed by position, wrapping
 * round when there are more rows than colours. Creation and binding run through
 * createItemViewHolder and bindView, to which the RecyclerView overrides delegate.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.solrevia.eksaath.common.ColorPalette;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Utility;

/**
 * Lists StoredPost items by title, giving each row a background colour from the palette in turn.
 */
public class AudioStoryAdapter extends RecyclerView.Adapter {
    /**
     * Its size is the row count; each bound position indexes straight into it.
     */
    private List<StoredPost> items;
    private OnClickListener clickListener;
    private final Context context;

    public class AudioStoryViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public LinearLayout container;

        public AudioStoryViewHolder(View itemView) {
            super(itemView);
            this.heading = itemView.findViewById(org.solrevia.eksaath.R.id.tvHeading);
            this.container = itemView.findViewById(org.solrevia.eksaath.R.id.llListContainerMain);
        }
    }

    public AudioStoryAdapter(Context context, List<StoredPost> items) {
        super();
        this.items = items;
        this.clickListener = null;
        this.context = context;
    }

    private String getItemTitle(int position) {
        return getItem(position).getTitle();
    }

    private StoredPost getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AudioStoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(org.solrevia.eksaath.R.layout.item_audio_story, parent, false);
        v.setOnClickListener(this.clickListener);
        AudioStoryViewHolder holder = new AudioStoryViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AudioStoryViewHolder) holder, position);
    }

    public void bindView(AudioStoryViewHolder holder, int position) {
        String title=getItemTitle(position);
        holder.heading.setText(Utility.toSpanned(title));
        try {
            // Any exception here, such as division by zero from an empty palette in the wrap
            // branch, is logged and leaves the container with whatever background it had, which
            // for a recycled row is the colour of an earlier item.
            int[] colors = ColorPalette.getColors(context);
            int color;
            // Colours repeat once the palette is used up
            if ((position + 1) <= colors.length) {
                color = colors[position];
            } else {
                // Equals position modulo the palette size: with 5 colours, position 7 gives 7 - 5
                // * 1 = 2.
                color = colors[position - colors.length * (position / colors.length)];
            }
            holder.container.setBackgroundColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
