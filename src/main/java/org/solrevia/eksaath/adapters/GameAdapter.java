/*
 * Supplies a ListView with one row per game (Post), built from the item_games layout. getView
 * fills each row with the title rendered by Utility.toSpanned. It adds an icon that Glide loads
 * from the URL getImageUrl takes from the game's custom fields, and a button that opens the game's
 * custom-field URL in whatever app handles it. Rows handed back for reuse are refilled rather than
 * inflated again, so each part of a row is rewritten or cleared on every call.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.sync.Utility;

public class GameAdapter extends BaseAdapter {
    private int itemHeight = 80;
    private int thumbHeight = 50;
    private Context context;
    /**
     * Kept as passed in; every position below indexes it directly and getCount reports its size,
     * so its size must not change without the list view being told.
     */
    private List<Post> gameList;

    public GameAdapter(Context context, List<Post> gameList) {
        this.context = context;
        this.gameList = gameList;
    }

    public String getTitle(int position) {
        return gameList.get(position).getTitle();
    }

    /**
     * Returns "" when the custom fields, the image or its URL is null, so callers only need to
     * test for empty, never for null. The stored game keeps its image URL as the image's filename
     * (DbManager.loadGames).
     */
    public String getImageUrl(int position) {
        String url = "";

        if (gameList.get(position).getCustomFields() == null) {
            return "";
        }
        if (gameList.get(position).getCustomFields().getImage() == null) {
            return "";
        }

        if (gameList.get(position).getCustomFields().getImage().getFilename() == null) {
            return "";
        }

        url = gameList.get(position).getCustomFields().getImage().getFilename();
        return url;
    }

    public Post getGame(int position) {
        return  gameList.get(position);
    }

    @Override
    public int getCount() {
        return gameList.size();
    }

    @Override
    public Object getItem(int position) {
        return getGame(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_games, null);
        }

        TextView tvText = view.findViewById(R.id.tvTitle);
        // If rendering the title throws, the trace is printed and the row keeps its earlier text.
        try{
            tvText.setText(Utility.toSpanned(getTitle(position)));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        ImageView ivIcon = view.findViewById(R.id.ivIcon);

        if (ivIcon != null) {
            try {
                String url = getImageUrl(position);
                // With an empty URL, Glide is not asked to load anything, and a recycled row drops
                // the image of its previous game.
                if (!url.isEmpty()) {
                    // Glide shows the loading drawable until the image arrives and image_not_found
                    // if the load fails; DiskCacheStrategy.ALL keeps the download on disk for
                    // later rows.
                    Glide.
                            with(context).
                            load(url).
                            diskCacheStrategy(DiskCacheStrategy.ALL).
                            placeholder(R.drawable.loading).
                            error(R.drawable.image_not_found).
                            into(ivIcon);
                } else {
                    // Clearing cancels any load still pending for this view, so a recycled row
                    // cannot later receive the previous game's image.
                    Glide.clear(ivIcon);
                    ivIcon.setImageDrawable(null);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Button btnPrimary = view.findViewById(R.id.btnPrimary);
        // A new listener is set on every bind, so a recycled row's button acts on the position
        // captured here, not on the one the row was first built for.
        btnPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = context.getResources().getString(R.string.page_games);
                // A game without custom fields has no link.
                if (getGame(position).getCustomFields() == null) {
                    return;
                }
                String link = getGame(position).getCustomFields().getUrl();

                // A null, empty or whitespace-only URL does nothing.
                if (link == null || link.trim().compareTo("") == 0) {
                    return;
                }

                // open the game link in an external viewer
                Uri linkUri = Uri.parse(link);
                Intent browser = new Intent(Intent.ACTION_VIEW, linkUri);
                context.startActivity(browser);
            }
        });

        return view;
    }
}
