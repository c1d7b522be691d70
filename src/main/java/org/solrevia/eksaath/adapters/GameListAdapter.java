/*
 * Binds each quiz Post to an item_games row. The title goes through Utility.toSpanned, and the
 * image URL is read from the custom fields and loaded by Glide. The row and its play button share
 * one listener. The quiz id is read at bind time and captured in that listener, so a recycled row
 * opens the quiz it currently shows, not the one it showed before.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.pages.PageQuizPlayer;
import org.solrevia.eksaath.sync.Utility;

/**
 * RecyclerView adapter for the quiz list. Each row shows the quiz title and image; a tap on the
 * row or its button opens PageQuizPlayer with the quiz id as "id".
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {
    private final Context context;
    private List<Post> quizzes;

    public GameListAdapter(Context context, List<Post> quizzes) {
        this.context = context;
        this.quizzes = quizzes;
    }

    private Post getQuiz(int position) {
        return quizzes.get(position);
    }

    /**
     * The stored filename of a quiz image is its URL. Returns "" when there is none.
     */
    private String getImageUrl(int position) {
        // A missing custom fields object and a missing image both give the empty string, which
        // onBindViewHolder treats as having no image.
        if (getQuiz(position).getCustomFields() == null || getQuiz(position).getCustomFields().getImage() == null) {
            return "";
        }
        String url = getQuiz(position).getCustomFields().getImage().getFilename();
        return url == null ? "" : url;
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_games, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        // Declared final so the click listener below can capture it. It holds this bind's quiz id,
        // not the position.
        final int quizId = getQuiz(position).getId();
        holder.title.setText(Utility.toSpanned(getQuiz(position).getTitle()));

        String url = getImageUrl(position);
        // With an empty URL, Glide is not asked to load anything.
        if (!url.isEmpty()) {
            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
            // disk, so scrolling back needs no new fetch. The loading drawable shows until the
            // load ends, and image_not_found replaces it on failure.
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.image_not_found)
                    .into(holder.image);
        }

        // A new listener is made on each bind and replaces the one that an earlier bind set on the
        // same recycled views.
        View.OnClickListener openQuiz = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PageQuizPlayer.class);
                // The id is passed as an int extra.
                intent.putExtra("id", quizId);
                context.startActivity(intent);
            }
        };
        holder.itemView.setOnClickListener(openQuiz);
        holder.playButton.setOnClickListener(openQuiz);
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public Button playButton;

        public GameViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.tvTitle);
            this.image = view.findViewById(R.id.ivIcon);
            this.playButton = view.findViewById(R.id.btnPrimary);
        }
    }
}
