/*
 * Lists posts of type "gender_dialogue", synced from the server when online and read from the
 * local database otherwise. The sync listener's finish callback and the offline branch both lead
 * to loadPosts. loadPosts fills items and calls showList only when at least one post exists.
 * showList binds items to a HomeUpdatesColorAdapter and opens PagePostDetail with the tapped
 * post's id and type. The items field is shared between loadPosts and the click handler, so a tap
 * reads the list as it stood at the latest load.
 */
package org.solrevia.eksaath.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.HomeUpdatesColorAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageGenderDialogue extends DrawerActivity{
    private DbManager controller;
    /**
     * Result of the latest loadPosts; the click handler indexes it by adapter position, so it must
     * be the same list the adapter was given.
     */
    private List<StoredPost> items;
    /**
     * Shown while waiting for the sync or the database read, then hidden by loadPosts.
     */
    private LinearLayout progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_gender_dialogue);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.progressBar);
        final Synchronizer synchronizer = new Synchronizer(PageGenderDialogue.this);
        synchronizer.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
                Log.d("PgDocBook", "Data Sync Starting...");
            }

            @Override
            public void onSyncFinished() {
                // Runs after the sync, so posts it stored are part of the query in loadPosts.
                loadPosts();
            }

        });
        // Keep "gender_dialogue" identical here, in loadPosts and in the click extra.
        // Otherwise the list may not show the posts this sync fetched.
        if(Utility.getInstance(PageGenderDialogue.this).isInternetConnected())
            synchronizer.syncPosts("gender_dialogue");
        else
            loadPosts();
    }

    private void loadPosts() {
        // Hidden even when no posts come back, so an empty result leaves a blank list area instead
        // of a spinner.
        progressBar.setVisibility(View.GONE);
        controller = new DbManager(PageGenderDialogue.this);
        items = DbManager.getInstance(PageGenderDialogue.this).loadPostsByType(0, "gender_dialogue", false);
        // With a null or empty list, showList is skipped and no adapter or click listener is
        // attached.
        if(items != null && items.size() > 0)
            showList();
    }

    private void showList() {
        RecyclerView myView = findViewById(R.id.rcvCategory);
        // findViewById returns null if the current layout has no rcvCategory view; the list is
        // then simply not shown.
        if (myView != null) {

            HomeUpdatesColorAdapter adapter = new HomeUpdatesColorAdapter(PageGenderDialogue.this, items);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PageGenderDialogue.this, LinearLayoutManager.VERTICAL, false);
            myView.setAdapter(adapter);
            myView.setLayoutManager(mLayoutManager);
            myView.addOnItemTouchListener(new RecyclerTouchListener(PageGenderDialogue.this, myView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(PageGenderDialogue.this, PagePostDetail.class);
                    // The id and the type together tell PagePostDetail which stored post to open,
                    // e.g. a tap at position 2 sends the id of the third post in items.
                    intent.putExtra("id", items.get(position).getId());
                    intent.putExtra("type", "gender_dialogue");
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The slide animation applies only when leaving the screen, not when it is merely paused
        // behind another activity.
        if (this.isFinishing()) {

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
