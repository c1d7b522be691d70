package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.model.Image;
import org.solrevia.eksaath.model.TextSection;
import org.solrevia.eksaath.pages.PageImageViewer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.AksViewPager;

/**
 * Expandable list of text sections. Each group is a colored header, and its single child shows the
 * section's HTML text above a horizontal, auto-scrolling image slider.
 */
public class MerchandiseAdapter extends BaseExpandableListAdapter {
    public final String tag = "AdptrMrchndse";
    private Context context;
    private List<TextSection> assets;
    private Handler handler;
    private int position = 0;
    private boolean paused = false;
    private int slideDelay = 4000;
    private int lastIndex = 0;
    private int pageCount = 0;

    public MerchandiseAdapter(Context context, List<TextSection> assets) {
        this.context = context;
        this.assets = assets;
    }

    /**
     * Fills the slider from the group's images and starts advancing it every slideDelay ms (4000 =
     * 4 s). Returns early when the slider is missing or the images are null or empty. Each call
     * runs a loop of its own on its slider, through the one handler of this adapter.
     */
    private void setupImageSlider(RecyclerView slider, int group) {
        if (slider == null) {
            Log.e(tag, "mViewPager found null");
            return;
        }

        List<Image> images = getChildItem(group, 0).getImages();

        if (images == null || images.size() == 0) {
            Log.e(tag, "Image found null or empty");
            return;
        }

        ImageAssetAdapter imageAssetAdapter = new ImageAssetAdapter(context, images);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        slider.setAdapter(imageAssetAdapter);
        slider.setLayoutManager(linearLayoutManager);

        // Tapping an image opens the image viewer with that image's filename and id. The position
        // here is the tapped item, not the field of the same name. A slider bound again drops the
        // listener of its previous bind, which the tag keeps.
        slider.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) slider.getTag(R.id.rcvMain));
        RecyclerTouchListener touchListener = new RecyclerTouchListener(context, slider, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(context, PageImageViewer.class);
                intent.putExtra("image_url", images.get(position).getFilename());
                intent.putExtra("image_id", images.get(position).getId());
                context.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        slider.setTag(R.id.rcvMain, touchListener);
        slider.addOnItemTouchListener(touchListener);

        // advance the slider one image per delay, wrapping to the first
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        // The handler is bound to the main looper, so slider calls run on the UI thread. nextPos
        // is curPos + 1 only while curPos lies in 0 .. getItemCount() - 2; at the last index or a negative
        // curPos it falls back to 0.
        final Runnable autoScroll = new Runnable() {
            @Override
            public void run() {
                // The loop ends once the slider shows another bind's images or has left the
                // window, as when the screen is closed.
                if (slider.getAdapter() != imageAssetAdapter || !ViewCompat.isAttachedToWindow(slider))
                    return;
                int curPos = linearLayoutManager.findFirstVisibleItemPosition();
                int nextPos = 0;

                if (curPos >= 0 && curPos < linearLayoutManager.getItemCount() - 1) {
                    nextPos = curPos + 1;
                }

                slider.scrollToPosition(nextPos);
                // Re-posts itself, so the loop runs until it ends as above or its callbacks are
                // removed.
                handler.postDelayed(this, slideDelay);
            }
        };
        // Clearing and setting the same adapter again rebuilds the slider's items. Auto-scrolling
        // resumes one slideDelay later.
        final Runnable reset = new Runnable() {
            @Override
            public void run() {
                if (slider.getAdapter() != imageAssetAdapter)
                    return;
                slider.setAdapter(null);
                slider.setAdapter(imageAssetAdapter);
                handler.removeCallbacks(autoScroll);
                handler.postDelayed(autoScroll, slideDelay);
            }
        };

        // A slider bound again drops the scroll listener of its previous bind.
        slider.clearOnScrollListeners();
        slider.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int curPos = linearLayoutManager.findFirstVisibleItemPosition();

                // on reaching the last image, reset the adapter after a delay and resume
                if (curPos == linearLayoutManager.getItemCount() - 1) {
                    // Removes the pending advance so none fires while waiting for the reset. A
                    // repeated callback replaces the pending reset rather than adding one.
                    handler.removeCallbacks(autoScroll);
                    handler.removeCallbacks(reset);
                    handler.postDelayed(reset, slideDelay);
                }
            }
        });

        handler.postDelayed(autoScroll, slideDelay);
    }

    private View setupChildImages(View view, int group) {
        RecyclerView imageSlider = view.findViewById(R.id.rcvMain);
        AksViewPager mViewPager = view.findViewById(R.id.homePageSlider);

        // When the RecyclerView slider exists, the pager is always hidden; otherwise neither view
        // is touched.
        if (imageSlider != null) {
            setupImageSlider(imageSlider, group);
            mViewPager.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Any failure reading the section, such as an index out of range, yields "".
     */
    private String getGroupTitle(int group) {
        String title = "";
        try {
            title = assets.get(group).getEnText();
        }

        catch (Exception ex) {
            ex.printStackTrace();
        }
        return title;
    }

    private String getChildTitle(int group, int child) {
        return assets.get(group).getEnText();
    }

    public TextSection getGroupItem(int group) {
        return assets.get(group);
    }

    /**
     * The child index is ignored: with exactly one child per group, the child is the group's own
     * section.
     */
    public TextSection getChildItem(int group, int child) {
        return assets.get(group);
    }

    public void applyHeaderColor(View view, int group) {
        View vwColor = view.findViewById(R.id.vwCommonAssetHeaderLine);
        CardView cvTitleContainer = view.findViewById(R.id.cvTitleContainer);

        int color = 0;

        // Groups 0-5 get a card color and a line color, with 4 and 5 repeating 0 and 1. Any other
        // group returns early and leaves both colors as they are.
        switch (group) {
            case 0:
                cvTitleContainer.setCardBackgroundColor(context.getResources().getColor(R.color.colorDarkRed));
                color = context.getResources().getColor(R.color.colorDarkBlue);
                break;

            case 1:
                cvTitleContainer.setCardBackgroundColor(context.getResources().getColor(R.color.colorDarkGreen));
                color = context.getResources().getColor(R.color.colorDarkBrown);
                break;

            case 2:
                cvTitleContainer.setCardBackgroundColor(context.getResources().getColor(R.color.colorDarkYellow));
                color = context.getResources().getColor(R.color.colorDarkIndigo);
                break;

            case 3:
                cvTitleContainer.setCardBackgroundColor(context.getResources().getColor(R.color.colorDarkVoilet));
                color = context.getResources().getColor(R.color.colorDarkGrey);
                break;

            case 4:
                cvTitleContainer.setCardBackgroundColor(context.getResources().getColor(R.color.colorDarkRed));
                color = context.getResources().getColor(R.color.colorDarkBlue);
                break;

            case 5:
                cvTitleContainer.setCardBackgroundColor(context.getResources().getColor(R.color.colorDarkGreen));
                color = context.getResources().getColor(R.color.colorDarkBrown);
                break;

            default:
                return;
        }

        vwColor.setBackgroundColor(color);

        return;
    }

    @Override
    public Object getChild(int group, int child) {
        return getChildItem(group, child);
    }

    @Override
    public long getChildId(int group, int child) {
        return child;
    }

    @Override
    public View getChildView(int group, int child, boolean b, View convertView, ViewGroup viewGroup) {
        String title = getChildTitle(group, child);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_content_common_assets, null);
        }

        TextView assetTeaser = convertView.findViewById(R.id.group_title);

        // A null or empty title hides the teaser. Otherwise the teaser is shown (a recycled view
        // may have hidden it), the HTML is rendered, and LinkMovementMethod makes its links
        // tappable.
        if (title == null || title.compareTo("") == 0) {
            assetTeaser.setVisibility(View.GONE);
        }

        else {
            assetTeaser.setVisibility(View.VISIBLE);
            CharSequence sequence = Utility.fromHtml(title);
            assetTeaser.setText(sequence);
            assetTeaser.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return setupChildImages(convertView, group);
    }

    @Override
    public int getChildrenCount(int group) {
        // one child which will host images
        return 1;
    }

    @Override
    public Object getGroup(int group) {
        return getGroupItem(group);
    }

    @Override
    public int getGroupCount() {
        return assets.size();
    }

    @Override
    public long getGroupId(int group) {
        return group;
    }

    @Override
    public View getGroupView(int group, boolean b, View convertView, ViewGroup viewGroup) {
        String title = getGroupTitle(group);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_header_common_asset, null);
        }

        LinearLayout llHeaderContainer = convertView.findViewById(R.id.llHeaderContainer);

        // A null title, or "images" in any case, hides the header container, and any other title
        // shows it. The null test comes first, so toLowerCase is never called on null.
        if (title == null || title.toLowerCase().compareTo("images") == 0) {
            llHeaderContainer.setVisibility(View.GONE);
        } else {
            llHeaderContainer.setVisibility(View.VISIBLE);
        }

        TextView assetTypeHeader = convertView.findViewById(R.id.group_title);
        assetTypeHeader.setTypeface(null, Typeface.BOLD);
        assetTypeHeader.setText(Utility.toSpanned(title));
        applyHeaderColor(convertView, group);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int group, int child) {
        return true;
    }
}
