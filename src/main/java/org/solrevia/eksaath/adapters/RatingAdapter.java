/*
 * Draws count stars with the platform's big star drawables: positions below rating are filled and
 * the rest are empty. The rating is held in the adapter, and setRating only stores it, so the
 * caller must notify the adapter before the stars redraw.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.solrevia.eksaath.R;

/**
 * A row of count stars, of which the first rating are filled. PageQuizScore sets the rating on a
 * tap and then refreshes the adapter.
 */
public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.StarViewHolder> {
    private final Context context;
    private int rating;
    /**
     * Fixed at construction. getItemCount returns it, so it is the number of stars shown.
     */
    private int count;

    public RatingAdapter(Context context, int rating, int count) {
        this.context = context;
        // A rating above count fills every star, and a rating of 0 or less fills none.
        this.rating = rating;
        this.count = count;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public StarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's Context rather than the parent's, attached to nothing, with
        // the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rating, parent, false);
        return new StarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StarViewHolder holder, int position) {
        // Positions are 0-based: with rating 3, stars 0 to 2 are filled.
        if (position < rating) {
            holder.star.setImageResource(android.R.drawable.btn_star_big_on);
        } else {
            holder.star.setImageResource(android.R.drawable.btn_star_big_off);
        }
    }

    public class StarViewHolder extends RecyclerView.ViewHolder {
        public ImageView star;

        public StarViewHolder(View view) {
            super(view);
            this.star = view.findViewById(R.id.ivRatingStar);
        }
    }
}
