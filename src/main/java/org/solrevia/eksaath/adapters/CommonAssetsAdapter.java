/*
 * Each group's header and child are built on demand. getGroupView reads the section label and
 * applies a fixed color pair chosen by position. getChildView renders the section's English text
 * and hands the child view to setupMediaList, which switches on the section's asset type and fills
 * the child's one RecyclerView with a horizontal list. Audio and PDF lists get a tap handler that
 * opens the file in another app, while image sections get an auto-advancing slider run by a single
 * main-looper Handler. Child views are recycled across groups, so each bind first removes the
 * touch listener the previous bind stored as a view tag.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.controllers.AppStorage;
import org.solrevia.eksaath.model.AssetSection;
import org.solrevia.eksaath.model.Image;
import org.solrevia.eksaath.model.PdfPost;
import org.solrevia.eksaath.model.PostAudio;
import org.solrevia.eksaath.model.Video;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.AksViewPager;

/**
 * Expandable list in which each group is one AssetSection. Each group has exactly one child view,
 * which shows the section's text and a horizontal list of its media picked by asset type. Group
 * headers are tinted by position.
 */
public class CommonAssetsAdapter extends BaseExpandableListAdapter {
    /**
     * Log tag for this adapter's debug messages.
     */
    public final String TAG = "AdptrCmmnasst";
    private Context context;
    private List<AssetSection> groups;
    /**
     * Image list of the most recent image group bound; each call to setupImageSlider replaces it.
     */
    private List<Image> items;
    private ExpandableListView listView;

    public CommonAssetsAdapter(Context context, List<AssetSection> posts, ExpandableListView listView) {
        this.context = context;
        this.groups = posts;
        this.listView = listView;
    }

    /**
     * childPosition is not used, since every group has exactly one child; the result is the
     * section's English text and may be null or empty, which getChildView handles.
     */
    private String getChildText(int groupPosition, int childPosition) {
        AssetSection post = groups.get(groupPosition);
        return post.getEnText();
    }

    /**
     * currentPage is the slider position the auto-scroll last moved to, from 0 up to the item
     * count minus one; the reset runnable sets it back to 0.
     */
    private int startPage = 0, currentPage= 0;
    /**
     * scrollDelay is the wait in milliseconds, as passed to postDelayed, between auto-scroll steps
     * and before a reset.
     */
    int scrollDelay = 3000, scrollOffsetX = 0, scrollOffsetY = 0;
    /**
     * Created on the first image bind and kept for the adapter's lifetime, so removeCallbacks in
     * any slider acts on the same queue.
     */
    private Handler handler;
    private boolean paused = false;
    /**
     * Returns before posting anything when the list or its image list is missing, so no scroll
     * loop starts for such a group. Otherwise it installs the adapter and layout manager, builds
     * scroll and reset runnables tied to this bind's list and adapter, and queues the first step.
     */
    private void setupImageSlider(final RecyclerView recyclerView, int groupPosition) {
        if (recyclerView == null) {
            Log.d(TAG, "mViewPager found null");
            return;
        }
        items = groups.get(groupPosition).getImages();
        if (items == null || items.size() == 0) {
            Log.d(TAG, "Image found null or empty");
            return;
        }
        // Setup Adapter
        final ImageAssetAdapter mAdapter = new ImageAssetAdapter(this.context, items);
        try {
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setup Manager
        final LinearLayoutManager manager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        // This horizontal manager also supplies the item count that the scroll listener compares
        // currentPage against.
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // Built for each bind, so it scrolls the list of this bind. It stops once that list shows
        // another adapter (it was recycled or bound again) or has left the window (the screen was
        // closed). Every image group shares one currentPage.
        final Runnable autoScroll = new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getAdapter() != mAdapter || !ViewCompat.isAttachedToWindow(recyclerView))
                    return;
                // Pages wrap: with 3 pages, currentPage goes 0, 1, 2, 0, ...
                int numPages = recyclerView.getAdapter().getItemCount();
                if (currentPage >= numPages-1) currentPage = 0;
                else currentPage += 1;
                Log.d(TAG, "Scrolling to page: " + currentPage );
                recyclerView.scrollToPosition(currentPage);
                // Reposts itself, so the loop runs until it stops as above or its callbacks
                // are removed.
                handler.postDelayed(this, scrollDelay);
            }
        };
        // The list is rebuilt by detaching and reattaching the adapter, which shows the first
        // page again, and the loop resumes from there.
        final Runnable reset = new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getAdapter() != mAdapter)
                    return;
                recyclerView.setAdapter(null);
                recyclerView.setAdapter(mAdapter);
                // Back at 0, the scroll listener's last-page test no longer matches, so scrolling
                // after the reset does not queue yet another reset.
                currentPage = 0;
                // Removing any pending step first keeps a single pending step for this runnable
                // after the reset.
                handler.removeCallbacks(autoScroll);
                handler.postDelayed(autoScroll, scrollDelay);
            }
        };

        // The handler uses the main looper so the runnable may touch views.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Reset the slider on scroll once the last page is reached. A recycled list drops the
        // scroll listener of its previous bind.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                super.onScrolled(scrolledView, dx, dy);
                // When this matches, the loop stops, and after one more scrollDelay the reset
                // above runs. Repeated callbacks replace the pending reset rather than add one.
                if (currentPage == manager.getItemCount() - 1) {
                    handler.removeCallbacks(autoScroll);
                    handler.removeCallbacks(reset);
                    handler.postDelayed(reset, scrollDelay);
                }
            }
        });
        // The first step comes after one scrollDelay and advances from whatever currentPage holds,
        // for example from 0 to 1.
        handler.postDelayed(autoScroll, scrollDelay);
    }
    /**
     * Returns the view it was given, with its list filled for this group. A layout without the
     * list view is returned untouched.
     */
    private View setupMediaList(View convertView, int groupPosition) {
        RecyclerView recyclerView = convertView.findViewById(R.id.rcvMain);
        AksViewPager imageViewPager = convertView.findViewById(R.id.homePageSlider);

        // No Children
        if (recyclerView == null) {
            return convertView;
        }

        // A recycled list drops the touch listener of the group it showed before.
        recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) recyclerView.getTag(R.id.rcvMain));

        // Populate
        String type = this.getAssetType(groupPosition);
        // Each case, except an image setup that returns early, replaces the list's adapter, which
        // matters because the recycled list may still show another group's items.
        switch (type) {
            case "audio":
                this.setupAudioList(recyclerView, groupPosition);
                break;
            case "video":
                this.setupVideoList(recyclerView, groupPosition);
                break;
            case "image":
                this.setupImageSlider(recyclerView, groupPosition);
                break;
            case "pdf":
                this.setupPdfList(recyclerView, groupPosition);
                break;
            // An unknown type leaves the list and the image pager as the previous bind left them.
            default:
                return convertView;
        }

        // Hide the image pager
        imageViewPager.setVisibility(View.GONE);

        return convertView;
    }

    private String getAssetType(int groupPosition) {
        return groups.get(groupPosition).getAssetType();
    }

    /**
     * Builds a fresh adapter and manager on each bind from the section's audio list; the click
     * handler indexes that same list with the tapped position.
     */
    private void setupAudioList(RecyclerView recyclerView, int groupPosition) {
        List<PostAudio> audios = groups.get(groupPosition).getAudios();
        AudioAssetAdapter mAdapter = new AudioAssetAdapter(this.context, audios);
        LinearLayoutManager manager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(manager);
        // Registered through addTouchListener so that the next bind can find and remove it.
        addTouchListener(recyclerView, new RecyclerTouchListener(this.context, recyclerView,
                new RecyclerTouchListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            // Open with an external audio player
                            String filename = audios.get(position).getFilename();
                            Uri audioUri = AppStorage.getAssetUri(context, filename);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(audioUri, "audio/*");
                            // Any exception from the lookup or from startActivity, for instance
                            // when no app handles the intent, is caught and printed, so a tap can
                            // end with nothing shown.
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
    }

    /**
     * Keeps the listener on the list, so that setupMediaList can remove it at the next bind.
     */
    private void addTouchListener(RecyclerView recyclerView, RecyclerTouchListener listener) {
        // The id R.id.rcvMain doubles as the tag key; setupMediaList reads the listener back with
        // the same key.
        recyclerView.setTag(R.id.rcvMain, listener);
        recyclerView.addOnItemTouchListener(listener);
    }

    /**
     * A failed lookup yields "" rather than null, so the header stays visible. Only a null label
     * from getLabel hides it.
     */
    private String getGroupTitle(int groupPosition) {
        String result = "";
        try {
            result = this.groups.get(groupPosition).getLabel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds no touch listener, so after setupMediaList has removed the old one the list carries
     * none from this adapter.
     */
    private void setupVideoList(RecyclerView recyclerView, int groupPosition) {
        List<Video> videos = groups.get(groupPosition).getVideos();
        LinkAssetAdapter mAdapter = new LinkAssetAdapter(this.context, videos);
        LinearLayoutManager manager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Same shape as setupAudioList, but the tap opens the PDF at the tapped position.
     */
    private void setupPdfList(RecyclerView recyclerView, int groupPosition) {
        List<PdfPost> pdfs = groups.get(groupPosition).getPdfs();
        PdfAssetAdapter mAdapter = new PdfAssetAdapter(this.context, pdfs);
        LinearLayoutManager manager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(manager);
        addTouchListener(recyclerView, new RecyclerTouchListener(this.context, recyclerView,
                new RecyclerTouchListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            // Open with an external document viewer
                            String filename = pdfs.get(position).getFilename();
                            Uri docUri = AppStorage.getAssetUri(context, filename);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(docUri, "application/*");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
    }

    /**
     * The position is not range-checked here; an out-of-range value throws from List.get.
     */
    public AssetSection getAsset(int groupPosition) {
        AssetSection result = this.groups.get(groupPosition);
        return result;
    }
    /**
     * Positions 0 to 3 each get a fixed card and line color pair. A higher position falls through
     * the switch with nothing set, so that header keeps the colors its view already had; for a
     * recycled view, those are the colors of the group it last showed.
     */
    public void applyHeaderColor(View view, int index) {
        View vwHeaderLine;
        CardView cvTitle;
        switch (index) {
            case 0:
                vwHeaderLine = view.findViewById(R.id.vwCommonAssetHeaderLine);
                cvTitle = view.findViewById(R.id.cvTitleContainer);
                cvTitle.setCardBackgroundColor(this.context.getResources().getColor(R.color.colorDarkRed));
                vwHeaderLine.setBackgroundColor(this.context.getResources().getColor(R.color.colorDarkBlue));
                break;

            case 1:
                vwHeaderLine = view.findViewById(R.id.vwCommonAssetHeaderLine);
                cvTitle = view.findViewById(R.id.cvTitleContainer);
                cvTitle.setCardBackgroundColor(this.context.getResources().getColor(R.color.colorDarkGreen));
                vwHeaderLine.setBackgroundColor(this.context.getResources().getColor(R.color.colorDarkBrown));
                break;

            case 2:
                vwHeaderLine = view.findViewById(R.id.vwCommonAssetHeaderLine);
                cvTitle = view.findViewById(R.id.cvTitleContainer);
                cvTitle.setCardBackgroundColor(this.context.getResources().getColor(R.color.colorDarkYellow));
                vwHeaderLine.setBackgroundColor(this.context.getResources().getColor(R.color.colorDarkIndigo));
                break;
            case 3:
                vwHeaderLine = view.findViewById(R.id.vwCommonAssetHeaderLine);
                cvTitle = view.findViewById(R.id.cvTitleContainer);
                cvTitle.setCardBackgroundColor(this.context.getResources().getColor(R.color.colorDarkVoilet));
                vwHeaderLine.setBackgroundColor(this.context.getResources().getColor(R.color.colorDarkGrey));
                break;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The single child stands for the whole section, so the section itself is returned and
        // childPosition is ignored.
        return this.groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since getChildrenCount returns 1.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, ViewGroup parent) {
        final String firstPostText = getChildText(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_content_common_assets, null);
        }

        TextView childTextView = convertView.findViewById(R.id.group_title);
        // Null or empty text hides the text view; a recycled view shows it again for text.
        if(firstPostText == null || firstPostText.compareTo("") == 0) {
            childTextView.setVisibility(View.GONE);
        } else {
            childTextView.setVisibility(View.VISIBLE);
            childTextView.setText(Utility.fromHtml(firstPostText));
            childTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Populate the media list
        convertView = setupMediaList(convertView, groupPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1; //Bundle all assets
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getAsset(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds below reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Never throws: a lookup failure gives an empty title.
        final String commonAssetTitle = getGroupTitle(groupPosition);
        View headerView;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = infalInflater.inflate(R.layout.item_header_common_asset, null);
        } else {
            headerView = convertView;
        }

        LinearLayout llHeader = headerView.findViewById(R.id.llHeaderContainer);
        // Only a null title hides the header container; a recycled header shows it again.
        if (commonAssetTitle == null) {
            llHeader.setVisibility(View.GONE);
        } else {
            llHeader.setVisibility(View.VISIBLE);
        }
        TextView lblListHeader = headerView.findViewById(R.id.group_title);
        // Set on every bind because the header view may be recycled.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(Utility.toSpanned(commonAssetTitle));

        // Tinted by position; see applyHeaderColor for positions above 3.
        this.applyHeaderColor(headerView, groupPosition);
        return headerView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list report clicks on the child row.
        return true;
    }
}
