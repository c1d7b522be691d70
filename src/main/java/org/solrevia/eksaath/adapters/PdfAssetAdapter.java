/*
 * Lists PdfPost items in item_common_asset rows with their English text and a fixed PDF icon. A
 * tap on the icon resolves the item's stored file through AppStorage, works out a MIME type for it
 * and starts a view intent so another app can display it. Row creation and binding delegate to
 * createItemViewHolder and bindView as in the other asset adapters here.
 */
package org.solrevia.eksaath.adapters;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;

import org.solrevia.eksaath.controllers.AppStorage;
import org.solrevia.eksaath.model.PdfPost;
import org.solrevia.eksaath.sync.Utility;

public class PdfAssetAdapter extends RecyclerView.Adapter {
    /**
     * Source of the row count; positions index directly into it.
     */
    private List<PdfPost> items;
    private OnClickListener clickListener;
    private final Context context;

    public class AssetViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public View divider;
        public CardView titleContainer;

        public AssetViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(org.solrevia.eksaath.R.id.ivAsset);
            this.title = itemView.findViewById(org.solrevia.eksaath.R.id.tvAssetText);
            this.divider = itemView.findViewById(org.solrevia.eksaath.R.id.vwCommonAssetHeaderLine);
            this.titleContainer = itemView.findViewById(org.solrevia.eksaath.R.id.cvTitleContainer);
        }
    }

    public PdfAssetAdapter(Context context, List<PdfPost> items) {
        super();
        this.items = items;
        this.clickListener = null;
        this.context = context;
    }

    private String getItemTitle(int position) {
        return items.get(position).getEnText();
    }

    private PdfPost getItem(int i) {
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
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AssetViewHolder) holder, position);
    }

    @SuppressLint("ResourceAsColor")
    public void bindView(AssetViewHolder holder, final int position) {
        String title = getItemTitle(position);
        holder.title.setText(Utility.toSpanned(title));
        holder.icon.setImageResource(org.solrevia.eksaath.R.drawable.ic_pdf);
        // The listener captures position, so the item is looked up when the icon is tapped, not
        // when the row is bound.
        holder.icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears before the file is opened, so it shows even when opening then
                // fails.
                Toast.makeText(context, "Opening file", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Resolved from the item's file name again on each tap.
                File file = AppStorage.getAssetFile(context, getItem(position).getFilename());
                try {
                    // Guess the type from the content first, then from the file name
                    FileInputStream fis = new FileInputStream(file);
                    // Reads from the file's start; a missing or unreadable file throws earlier,
                    // when the stream is opened, and the IOException catch logs it without
                    // starting any activity.
                    String mimetype = URLConnection.guessContentTypeFromStream(fis);
                    fis.close();
                    if (mimetype == null) {
                        // Falls back to the file name's extension; if that also gives no type, the
                        // intent is sent with a null type.
                        mimetype = URLConnection.guessContentTypeFromName(file.getName());
                    }
                    intent.setDataAndType(Uri.fromFile(file), mimetype);
                    context.startActivity(intent);
                } catch (IOException e) {
                    // Only IOException is caught; ActivityNotFoundException from startActivity
                    // passes out of the click handler.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
