/*
 * Fills each row of the item_campaign_activity layout with a topic's English text as the heading
 * and a background colour taken from ColorPalette by position, reused from the start once
 * positions pass the palette's end. RecyclerView's create and bind callbacks delegate to
 * createItemViewHolder and bindView.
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
import org.solrevia.eksaath.model.Topic;
import org.solrevia.eksaath.sync.Utility;

public class CampaignActivityAdapter extends RecyclerView.Adapter {
    private List<Topic> items;
    private OnClickListener clickListener;
    private final Context context;

    /**
     * Also finds a content view, which bindView leaves as the layout defines it.
     */
    public class CampaignActivityViewHolder extends RecyclerView.ViewHolder {
        public TextView heading;
        public TextView content;
        public LinearLayout container;

        public CampaignActivityViewHolder(View itemView) {
            super(itemView);
            this.heading = itemView.findViewById(org.solrevia.eksaath.R.id.tvHeading);
            this.content = itemView.findViewById(org.solrevia.eksaath.R.id.tvContent);
            this.container = itemView.findViewById(org.solrevia.eksaath.R.id.llListContainerMain);
        }
    }

    public CampaignActivityAdapter(Context context, List<Topic> items) {
        super();
        this.items = items;
        this.clickListener = null;
        this.context = context;
    }

    private String getItemTitle(int position) {
        // The heading text comes from getEnText and is run through Utility.toSpanned before
        // display.
        return getItem(position).getEnText();
    }

    private Topic getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemCount() {
        // Row count; an empty list shows no rows and bindView is never called.
        return items.size();
    }

    public CampaignActivityViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(org.solrevia.eksaath.R.layout.item_campaign_activity, parent, false);
        v.setOnClickListener(this.clickListener);
        return new CampaignActivityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((CampaignActivityViewHolder) holder, position);
    }

    public void bindView(CampaignActivityViewHolder holder, int position) {
        String title=getItemTitle(position);
        holder.heading.setText(Utility.toSpanned(title));
        try {
            // An empty palette sends position 0 to the else branch, where position / 0 throws
            // ArithmeticException; the catch logs it and the row keeps its previous background.
            int[] colors = ColorPalette.getColors(context);
            int color;
            // Colours repeat once the palette is used up
            if ((position + 1) <= colors.length) {
                color = colors[position];
            } else {
                // Same as position % colors.length; for a 4-colour palette, position 9 gives 9 - 4
                // * 2 = 1.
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
