/*
 * Feeds the home slider. getItem builds a SlideFragment from one SliderItem and copies the slide's
 * image URL, click action, slug, page type and URL into the fragment's arguments.
 * FragmentStatePagerAdapter destroys off-screen fragments and saves their state, so onCreateView
 * reads everything back from those arguments and not from the slide list. The click handler casts
 * the host activity to PageHomePage, so the pager must be hosted by that activity.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.model.SliderItem;
import org.solrevia.eksaath.pages.PageHomePage;

/**
 * Pager adapter for the home screen slider. Each slide is a fragment showing the slide's image; a
 * tap follows the slide's link through PageHomePage.navigateTo, like the flash icons.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private List<SliderItem> slides;

    /**
     * The list is kept as given. After it changes, notifyDataSetChanged is needed before the pager
     * shows the new page count.
     */
    public HomePagerAdapter(FragmentManager fragmentManager, Context context, List<SliderItem> slides) {
        super(fragmentManager);
        this.slides = slides;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it needs a new fragment for a position. A fragment it
        // restores keeps the arguments it was created with.
        return SlideFragment.newInstance(slides.get(position));
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    /**
     * One slide. Its fields travel in the arguments, so a fragment restored by the pager still
     * knows its image and link.
     */
    public static class SlideFragment extends Fragment {

        /**
         * A static factory with arguments is used because the system recreates fragments through
         * their no-argument constructor, and any constructor fields would be lost.
         */
        public static SlideFragment newInstance(SliderItem slide) {
            Bundle args = new Bundle();
            // The stored filename is the image URL.
            args.putString("image", slide.getFilename());
            args.putString("click_action", slide.getClickAction());
            args.putString("slug", slide.getInternalPageSlug());
            // Slides read back from the database carry no internal page, so the type is then null
            // and navigateTo relies on the slug.
            args.putString("type", slide.getInternalPage() == null ? null : slide.getInternalPage().getType());
            args.putString("url", slide.getUrl());
            SlideFragment fragment = new SlideFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_slider, container, false);
            // newInstance always sets arguments, and the framework keeps them when it recreates
            // the fragment.
            final Bundle args = getArguments();

            ImageView slideImage = view.findViewById(R.id.ivSlideImage);
            String imageUrl = args.getString("image");
            // With a null or empty URL nothing is loaded and the slide stays blank.
            if (imageUrl != null && imageUrl.compareTo("") != 0) {
                // Glide.with(this) ties the request to this fragment's lifecycle, so the load is
                // dropped when the fragment is destroyed.
                Glide.with(this)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.image_not_found)
                        .into(slideImage);
            }

            slideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // navigateTo calls compareTo on the action and the slug, so a slide without
                    // them throws here, as a flash icon without them does.
                    ((PageHomePage) getActivity()).navigateTo(args.getString("click_action"),
                            args.getString("slug"), args.getString("type"), args.getString("url"));
                }
            });
            return view;
        }
    }
}
