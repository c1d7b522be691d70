/*
 * Shows Image items in item_common_asset rows: the title comes from getTitle, and the picture is
 * loaded with Glide from the item's file name, or, when that name is null or empty, from its id
 * used as an Android resource code. Both Glide loads cache on disk, show a loading drawable
 * meanwhile and an image_not_found drawable on failure. Any exception thrown while starting a load
 * is logged and the row keeps its title.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.solrevia.eksaath.model.Image;
import org.solrevia.eksaath.sync.Utility;

public class ImageAssetAdapter extends RecyclerView.Adapter {
    private List<Image> items;
    private OnClickListener clickListener;
    private final Context context;

    public class ImageAssetViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public ImageAssetViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(org.solrevia.eksaath.R.id.ivAsset);
            this.title = itemView.findViewById(org.solrevia.eksaath.R.id.tvAssetText);

        }
    }

    public ImageAssetAdapter(Context context, List<Image> items) {
        super();
        this.items = items;
        this.clickListener = null;
        this.context = context;
    }

    private String getItemTitle(int position) {
        return items.get(position).getTitle();
    }

    /**
     * The id is passed to Glide's int overload, which treats it as a drawable resource id.
     */
    private int getItemCode(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ImageAssetViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(org.solrevia.eksaath.R.layout.item_common_asset, parent, false);
        v.setOnClickListener(this.clickListener);
        return new ImageAssetViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((ImageAssetViewHolder) holder, position);
    }

    public void bindView(ImageAssetViewHolder holder, final int position) {
        String title = getItemTitle(position);
        holder.title.setText(Utility.toSpanned(title));


        // Without a context no image load starts, so a recycled holder keeps the picture from its
        // previous item.
        if (context == null) return;
        String src = getItemUrl(position);
        int code=getItemCode(position);
        // Without a file name the image is loaded from its resource code, if any
        if (src == null || src.compareTo("") == 0) {
            try {
                // A code of zero or less loads nothing, and a recycled holder drops the picture it
                // showed before.
                if(code>0){
                    Glide.with(context).load(code)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(org.solrevia.eksaath.R.drawable.loading)
                            .error(org.solrevia.eksaath.R.drawable.image_not_found)
                            .into(holder.image);
                } else {
                    // Clearing cancels any pending Glide request on this view, so a slow load for
                    // an earlier item cannot land after the drawable is removed.
                    Glide.clear(holder.image);
                    holder.image.setImageDrawable(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            try{
                // A name made only of spaces is not empty by the check above, so it is passed to
                // Glide as it is.
                Glide.with(context).load(src)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(org.solrevia.eksaath.R.drawable.loading)
                        .error(org.solrevia.eksaath.R.drawable.image_not_found)
                        .into(holder.image);
                    }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // Set on every bind, replacing any listener a recycled holder carried.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        holder.image.setOnClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Any exception, such as a position out of range, is logged and becomes "", which bindView
     * treats the same as a missing file name.
     */
    public String getItemUrl(int position) {
        try {
            return items.get(position).getFilename();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
