/*
 * Binds Video items into item_common_asset rows with their English text as the title. The
 * thumbnail URL is checked before Glide is asked to load it, and a blank one clears the view
 * instead. When the whole list holds one item, the row is stretched to fill its parent. The video
 * address is read only when the thumbnail is tapped, then given a scheme if it lacks one.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.solrevia.eksaath.model.Video;
import org.solrevia.eksaath.sync.Utility;

/**
 * Lists Video items with a thumbnail from getImageUrl(). Tapping the thumbnail opens getVideoUrl()
 * through a view intent.
 */
public class LinkAssetAdapter extends RecyclerView.Adapter {
    private List<Video> items;
    private OnClickListener clickListener;
    private final Context context;

    /**
     * bindView uses icon, title and container; the divider and title container are looked up but
     * left as the layout sets them.
     */
    public class AssetViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public View divider;
        public CardView titleContainer;
        public RelativeLayout container;

        public AssetViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(org.solrevia.eksaath.R.id.ivAsset);
            this.title = itemView.findViewById(org.solrevia.eksaath.R.id.tvAssetText);
            this.divider = itemView.findViewById(org.solrevia.eksaath.R.id.vwCommonAssetHeaderLine);
            this.titleContainer = itemView.findViewById(org.solrevia.eksaath.R.id.cvTitleContainer);
            this.container = itemView.findViewById(org.solrevia.eksaath.R.id.rlContainer);

        }
    }

    public LinkAssetAdapter(Context context, List<Video> items) {
        super();
        this.items = items;
        this.clickListener = null;
        this.context = context;
    }

    private String getItemTitle(int position) {
        return items.get(position).getEnText();
    }

    /**
     * Returns the thumbnail address, not the video address the click handler opens.
     */
    private String getItemUrl(int position) {
        return items.get(position).getImageUrl();
    }

    private Video getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AssetViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(org.solrevia.eksaath.R.layout.item_common_asset, parent, false);
        v.setOnClickListener(this.clickListener);
        return new AssetViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AssetViewHolder) holder, position);
    }

    public void bindView(AssetViewHolder holder, final int position) {
        String title = getItemTitle(position);
        holder.title.setText(Utility.toSpanned(title));

        // Read twice per bind, once here for the check and again for the load, both from the same
        // item.
        String url = getItemUrl(position);
        // A blank or whitespace-only image URL skips loading, and a recycled holder drops its
        // previous thumbnail.
        if (url != null && url.trim().compareTo("") != 0) {
            try {
                Glide.with(this.context).load(getItemUrl(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(org.solrevia.eksaath.R.drawable.loading)
                        .error(org.solrevia.eksaath.R.drawable.image_not_found)
                        .into(holder.icon);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Glide.clear(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // A single item fills the whole container
        if (getItemCount() == 1) {
            // The new params are built from scratch, so any margins or alignment rules the
            // inflated row gave the container are replaced.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(params);
        }
        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getItem(position).getVideoUrl();
                String http = "http://";
                String https = "https://";
                if (!(url.startsWith(http) || url.startsWith(https))) {
                    url = http + url;
                }
                // Uri.parse does no validation; the system picks an app that handles the resulting
                // URI, and if none does, startActivity throws ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
