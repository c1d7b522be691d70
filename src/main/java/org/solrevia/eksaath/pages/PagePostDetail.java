/*
 * Shows one stored item in full: a heading, a body text, an expandable list of its media sections
 * and, for stories, a row of email buttons. onCreate reads the id, slug and type extras and stops
 * with an error text if id and slug are both unusable or the type is missing. For "my_story" it
 * fills event through loadPostDetail; for any other type it fills post through loadPost.
 * setupAssetList then turns whichever of the two was loaded into sections via buildAssetSections.
 * It keeps the list height in step with its content through updateListHeight, which lets the list
 * grow but never shrink. The view fields and controller must be set before the loaders run.
 */
package org.solrevia.eksaath.pages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.CommonAssetsAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.AssetSection;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.model.PostDetail;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.views.DrawerActivity;

public class PagePostDetail extends DrawerActivity {

    private final String TAG = "PgActivityDetail";

    private TextView headingView;
    private TextView contentView;

    /**
     * Loaded only for the "my_story" type; buildEventDetail and buildAssetSections read it.
     */
    private PostDetail event;
    /**
     * Loaded for every other type, by id or slug; stays null when nothing matches.
     */
    private StoredPost post;

    private ExpandableListView assetList;

    private DbManager controller;

    /**
     * From the "id" extra, 0 when absent; a value above 0 takes precedence over slug in loadPost.
     */
    private int postId;
    private String slug;

    private String postType;

    /**
     * Set to the last tapped group by the group click listener.
     */
    private int expandedGroup = 0;

    /**
     * Email subjects used by the comment, shared story and shared event buttons respectively.
     */
    private String commentSubject      = "Comment";
    private String sharedStorySubject  = "Shared Story";
    private String sharedEventSubject  = "Shared Event";

    private boolean sharingEnabled = false;

    /**
     * Largest list height applied so far; starting at 0 means the first positive measurement is
     * always applied.
     */
    private int maxListHeight = 0;

    private void loadPost() {
        // An id is preferred and the slug is used only when no positive id was passed, e.g. id 0
        // with slug "welcome" loads by slug.
        if (postId > 0) {
            post = controller.loadPost(0, postId, postType);
        } else if (slug != null && !slug.isEmpty()) {
            post = controller.loadPostBySlug(0, slug, postType);
        }

        // Missing data replaces the heading with an error and hides body and media list; onCreate
        // still goes on to set up the asset list, which is then empty.
        if (post == null) {
            headingView.setText(getResources().getString(R.string.err_data_not_found));
            contentView.setVisibility(View.GONE);
            assetList.setVisibility(View.GONE);
            return;
        }

        // The title goes to the action bar, while the English text and description fill the
        // heading and the body.
        setTitle(Utility.toSpanned(post.getTitle()));
        headingView.setText(Utility.toSpanned(post.getEnText()));
        contentView.setText(Utility.toSpanned(post.getEnDescription()));
        // Lets link spans inside the converted description respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadPostDetail() {
        // The buttons are wired before the lookup, so they work even when the story is not found.
        setupShareButtons();
        // Stories are looked up by numeric id only; a slug passed for a story is not used here.
        event = controller.loadStoryById(postId);
        if (event == null) {
            headingView.setText(getResources().getString(R.string.err_data_not_found));
            contentView.setVisibility(View.GONE);
            assetList.setVisibility(View.GONE);
            return;
        }
        // The whole story summary goes into the heading view and the separate body view is hidden.
        headingView.setText(Utility.toSpanned(buildEventDetail()));
        contentView.setVisibility(View.GONE);
    }

    private String supportEmail = "feedback@mail.example";
    /**
     * Each of the three buttons opens the system chooser for an email to supportEmail, differing
     * only in subject. ACTION_SENDTO with a mailto URI limits the choice to email apps, and the
     * body is left empty.
     */
    private void setupShareButtons() {
        Button commentButton = findViewById(R.id.btnComment);
        Button shareEventButton = findViewById(R.id.btnShareEvent);
        Button shareStoryButton = findViewById(R.id.btnShareStory);

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", supportEmail, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, commentSubject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });
        shareStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", supportEmail, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, sharedStorySubject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });
        shareEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", supportEmail, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, sharedEventSubject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });
    }

    /**
     * Estimates the list's full height by measuring every group row and every child row at the
     * list's exact width with unbounded height. Children are counted whether or not their group is
     * expanded. Dividers add dividerHeight per group, plus a 10 pixel margin, and a sum below 10
     * becomes 200. Example: two groups of 60 pixels, each with three 40 pixel children, and
     * divider height 0 give 120 + 240 + 0 + 10 = 370.
     */
    public void updateListHeight(ExpandableListView list, int index) {
        ExpandableListAdapter listAdapter = list.getExpandableListAdapter();
        int totalHeight = 0;

//        Measure spec for the list width
        int width = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY);

//        Start loop items calculate height
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {

            // No recycled view is offered, so the adapter has to supply a row of its own for
            // measuring off screen.
            View groupItem = listAdapter.getGroupView(i, false, null, list);

            // UNSPECIFIED lets the row report its natural height for the given width.
            groupItem.measure(width, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            //Calculate height for each sub item
            for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                View listItem = listAdapter.getChildView(i, j, false, null, list);

                listItem.measure(width, View.MeasureSpec.UNSPECIFIED);

                // calculating total list view height
                totalHeight += listItem.getMeasuredHeight();
            }

        }

        // setupAssetList sets the divider height to 0, so after setup this term adds nothing.
        int totalDividersHeight = list.getDividerHeight() * listAdapter.getGroupCount();
        totalHeight += totalDividersHeight + 10;
        if(totalHeight < 10){
            totalHeight = 200;
        }

        // The list only ever grows to the largest height measured so far
        if(totalHeight > maxListHeight) {
            maxListHeight = totalHeight;

            ViewGroup.LayoutParams params = list.getLayoutParams();
            // The height is written into the list's existing layout params, so the list takes this
            // exact pixel height and shows all measured rows.
            params.height = totalHeight;
            list.setLayoutParams(params);
            list.post(list::requestLayout);
        }
        Log.d(TAG, "height calculated: " + totalHeight);
    }

    /**
     * The first part is the title, falling back to the writer when the title is blank. A non-blank
     * pdf url is appended after ", ". Example: blank title, writer "Asha", pdf url "a.pdf" gives
     * "Asha, a.pdf". event must be non-null on entry.
     */
    public String buildEventDetail(){
        StringBuilder eventDetail = new StringBuilder();
        if (event.getTitle() != null && event.getTitle().trim().compareTo("") != 0) {
            eventDetail.append(event.getTitle());
        }
        if (eventDetail.length() == 0) {
            if (event.getWriter() != null && event.getWriter().trim().compareTo("") != 0) {
                eventDetail.append(event.getWriter());
            }
        }
        if (event != null && event.getPdfUrl() != null &&
                event.getPdfUrl().trim().compareTo("") != 0) {
            if (eventDetail.length() != 0) {
                eventDetail.append(", ");
            }
            eventDetail.append(event.getPdfUrl());
        }
        return eventDetail.toString();
    }
    /**
     * Builds the media sections in a fixed order: images, audios, videos, pdfs. For images and
     * audios the post's assets win, and the event's are used only when the post has none; videos
     * and pdfs are added from each source independently. A source whose list is null or empty adds
     * nothing. onCreate loads only one of post and event, so the sections come from whichever was
     * loaded. When that item has no assets, the list is empty.
     */
    public List<AssetSection> buildAssetSections() {

        List<AssetSection> lstAssets = new ArrayList<AssetSection>();

        if (post != null && post.getImages() != null && post.getImages().size() > 0) {
            AssetSection images = new AssetSection();
            images.setType("image");
            images.setLabel(getResources().getString(R.string.lbl_images));
            images.setTitle(post.getImagesTitle());
            images.setDescription(post.getImagesDescription());
            images.setImages(post.getImages());
            lstAssets.add(images);
        } else if (event!= null && event.getImages() != null && event.getImages().size() > 0) {
            AssetSection images = new AssetSection();
            images.setType("image");
            images.setLabel(getResources().getString(R.string.lbl_images));
            images.setTitle(event.getImagesTitle());
            images.setDescription(event.getImagesDescription());
            images.setImages(event.getImages());
            lstAssets.add(images);
        }

        if (post != null && post.getAudios() != null && post.getAudios().size() > 0) {
            AssetSection audios = new AssetSection();
            audios.setType("audio");
            audios.setLabel(getResources().getString(R.string.lbl_audios));
            audios.setTitle(post.getAudiosTitle());
            audios.setDescription(post.getAudiosDescription());
            audios.setAudios(post.getAudios());
            lstAssets.add(audios);
        } else if (event!= null && event.getAudios() != null && event.getAudios().size() > 0) {
            AssetSection audios = new AssetSection();
            audios.setType("audio");
            audios.setLabel(getResources().getString(R.string.lbl_audios));
            audios.setTitle(event.getAudiosTitle());
            audios.setDescription(event.getAudiosDescription());
            audios.setAudios(event.getAudios());
            lstAssets.add(audios);
        }

        if (post != null && post.getVideos() != null && post.getVideos().size() > 0) {
            AssetSection bundle = new AssetSection();
            bundle.setType("video");
            bundle.setLabel(getResources().getString(R.string.lbl_videos));
            bundle.setTitle(post.getVideosTitle());
            bundle.setDescription(post.getVideosDescription());
            bundle.setVideos(post.getVideos());
            lstAssets.add(bundle);
        }

        if (event!= null && event.getVideos() != null && event.getVideos().size() > 0) {
            AssetSection bundle = new AssetSection();
            bundle.setType("video");
            bundle.setLabel(getResources().getString(R.string.lbl_videos));
            bundle.setTitle(event.getVideosTitle());
            bundle.setDescription(event.getVideosDescription());
            bundle.setVideos(event.getVideos());
            lstAssets.add(bundle);
        }

        if (post != null && post.getPdfs() != null && post.getPdfs().size() > 0) {
            AssetSection bundle = new AssetSection();
            bundle.setType("pdf");
            bundle.setLabel(getResources().getString(R.string.lbl_pdfs));
            bundle.setTitle(post.getPdfsTitle());
            bundle.setDescription(post.getPdfsDescription());
            bundle.setPdfs(post.getPdfs());
            lstAssets.add(bundle);
        }

        if (event!= null && event.getPdfs() != null && event.getPdfs().size() > 0) {
            AssetSection bundle = new AssetSection();
            bundle.setType("pdf");
            bundle.setLabel(getResources().getString(R.string.lbl_pdfs));
            bundle.setTitle(event.getPdfsTitle());
            bundle.setDescription(event.getPdfsDescription());
            bundle.setPdfs(event.getPdfs());
            lstAssets.add(bundle);
        }

        return lstAssets;
    }

    public void setupAssetList() {
        // Final so the layout listener below can loop over the same sections.
        final List<AssetSection> lstAssets = buildAssetSections();

        CommonAssetsAdapter adapter = new CommonAssetsAdapter(this, lstAssets, assetList);

        assetList.setGroupIndicator(null);

        assetList.setAdapter(adapter);

        // Every section starts expanded.
        for (int i=0; i<lstAssets.size(); i++) {
            assetList.expandGroup(i);
        }

        assetList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the default handling, so the tap still expands or
                // collapses the group after the height is recomputed.
                expandedGroup = groupPosition;
                updateListHeight(assetList, groupPosition);
                return false;
            }
        });

        // The layout request posted by updateListHeight triggers another layout pass (one made
        // inside this listener would be dropped). The loop still ends, because height is only set
        // when it strictly exceeds maxListHeight.
        assetList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.d(TAG, "Measured Height before measure: " + assetList.getMeasuredHeight());
                // Runs on every layout of the list, so any growth in the measured row heights
                // raises the list height.
                for (int i=0; i<lstAssets.size(); i++) {
                    updateListHeight(assetList, i);
                }
                Log.d(TAG, "Measured Height after measure: " + assetList.getMeasuredHeight());
            }
        });

        assetList.setGroupIndicator(null);
        assetList.setChildIndicator(null);

        // Transparent dividers with zero height remove any visible separator between groups and
        // children.
        assetList.setChildDivider(getResources().getDrawable(android.R.color.transparent));

        assetList.setDivider(getResources().getDrawable(android.R.color.transparent));
        assetList.setDividerHeight(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_post_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        headingView = findViewById(R.id.tvHeading);
        contentView = findViewById(R.id.tvContent);
        // Set here as well as in loadPost, so link spans in the body respond to taps on both
        // loading paths.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        assetList = findViewById(R.id.elvAssets);
        LinearLayout shareButtons = findViewById(R.id.llSharingButtons);

        // Missing extras give 0 and null, which the check below treats as no identifier.
        postId   = getIntent().getIntExtra("id", 0);
        slug     = getIntent().getStringExtra("slug");

        // Either a positive id or a non-empty slug is enough; only when both are missing does the
        // page stop here, before controller is created.
        if (postId < 1 && (slug == null || slug.isEmpty())) {
            headingView.setText(Utility.toSpanned(getResources().getString(R.string.err_id_not_found)));
            contentView.setVisibility(View.GONE);
            assetList.setVisibility(View.GONE);
            return;
        }

        // The type selects which loader runs and is passed on to the database lookups.
        postType = getIntent().getStringExtra("type");
        if (postType == null || postType.isEmpty()) {
            headingView.setText(Utility.toSpanned(getResources().getString(R.string.err_invalid_post_type)));
            contentView.setVisibility(View.GONE);
            assetList.setVisibility(View.GONE);
            return;
        }

        // Created only after both checks pass; the loaders rely on it.
        controller = new DbManager(this);

        // "my_story" loads into event; every other type loads into post, by id or slug.
        switch (postType) {
            case "my_story" :
                loadPostDetail();
                break;
            default :
                loadPost();
        }

        // Runs after loading so the sections reflect the loaded item; when nothing was found the
        // list is empty and already hidden.
        setupAssetList();

        // Only stories keep the share row; for every other type it is hidden.
        if (postType.compareTo("my_story") == 0) {
            loadPostDetail();
        } else {
            shareButtons.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // As on the course list, the slide animation is applied only when the page is closing.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
