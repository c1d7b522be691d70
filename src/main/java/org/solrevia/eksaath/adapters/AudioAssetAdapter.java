/*
 * Shows PostAudio items as rows of the shared item_common_asset layout, each with its English text
 * as the title and a fixed audio icon. RecyclerView calls onCreateViewHolder, which inflates a row
 * through createItemViewHolder, then onBindViewHolder, which casts the holder and fills it in
 * bindView. Tapping the icon resolves the item's stored file through AppStorage and hands it to
 * whichever installed app accepts a view intent for audio content.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.solrevia.eksaath.controllers.AppStorage;
import org.solrevia.eksaath.model.PostAudio;
import org.solrevia.eksaath.sync.Utility;

public class AudioAssetAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so later changes to the list reach the screen only once RecyclerView is
     * notified; its size is the row count and every bound position indexes into it.
     */
    private List<PostAudio> items;
    private OnClickListener clickListener;
    /**
     * Used both to look up the asset file and to start the viewing activity.
     */
    private final Context context;

    public class AssetViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public View divider;

        public AssetViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(org.solrevia.eksaath.R.id.ivAsset);
            this.title = itemView.findViewById(org.solrevia.eksaath.R.id.tvAssetText);
            this.divider = itemView.findViewById(org.solrevia.eksaath.R.id.vwCommonAssetHeaderLine);
        }
    }

    public AudioAssetAdapter(Context context, List<PostAudio> items) {
        super();
        this.items = items;
        this.clickListener = null;
        this.context = context;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
     */
    private String getItemTitle(int position) {
        return items.get(position).getEnText();
    }

    private PostAudio getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public AssetViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(org.solrevia.eksaath.R.layout.item_common_asset, parent, false);
        v.setOnClickListener(this.clickListener);
        return new AssetViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AssetViewHolder) holder, position);
    }

    /**
     * position is captured by the click listener, so a tap looks up whatever item sits at that
     * index when the tap happens, not when the row was bound.
     */
    public void bindView(AssetViewHolder holder,final int position) {
        String title = getItemTitle(position);
        holder.title.setText(Utility.toSpanned(title));
        holder.icon.setImageResource(org.solrevia.eksaath.R.drawable.ic_audio);
        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The file is looked up by the item's file name through AppStorage.getAssetFile
                // and passed as a file URI.
                intent.setDataAndType(Uri.fromFile(AppStorage.getAssetFile(context, getItem(position).getFilename())), "audio/*");
                // If no installed app accepts audio for a file URI, startActivity throws
                // ActivityNotFoundException, which is not caught here.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
