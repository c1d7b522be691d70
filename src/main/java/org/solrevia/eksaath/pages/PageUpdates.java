/*
 * Lists campaign update posts from the local database and opens PagePostDetail for the one tapped.
 * When the device is online, onCreate first syncs campaign_update posts and loads the list only
 * once the Synchronizer reports it has finished. When offline, it loads whatever is already
 * stored. Loading hides the progress overlay even when no posts are found, and in that case the
 * list is left without an adapter.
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
import org.solrevia.eksaath.adapters.CampaignUpdateAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageUpdates extends DrawerActivity {
    private final String logTag = "PageUpdates";
    private LinearLayout progressBar;
    private RecyclerView updatesList;
    /**
     * The click listener reads this list, so a tapped position indexes the same posts the adapter
     * shows.
     */
    private List<StoredPost> updates;

    /**
     * Runs either from the sync-finished callback or directly when offline; the list is built only
     * for a non-empty result.
     */
    private void loadUpdates() {
        this.progressBar.setVisibility(View.GONE);
        this.updates = DbManager.getInstance(this).loadPostsByType(0, "campaign_update", false);
        if (this.updates != null && this.updates.size() > 0) {
            setupUpdatesList();
        }
    }

    private void setupUpdatesList() {
        this.updatesList = findViewById(R.id.rcvUpdates);
        // If the layout has no list view, setup is skipped.
        if (this.updatesList != null) {
            CampaignUpdateAdapter adapter = new CampaignUpdateAdapter(this, this.updates);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            this.updatesList.setAdapter(adapter);
            this.updatesList.setLayoutManager(layoutManager);
            this.updatesList.addOnItemTouchListener(new RecyclerTouchListener(this, this.updatesList, new RecyclerTouchListener.ItemClickListener() {
                public void onItemClick(View view, int position) {
                    Intent postPage = new Intent(PageUpdates.this, PagePostDetail.class);
                    // The detail page receives the post id and the type string it was loaded
                    // under.
                    postPage.putExtra("id", PageUpdates.this.updates.get(position).getId());
                    postPage.putExtra("type", "campaign_update");
                    PageUpdates.this.startActivity(postPage);
                }

                public void onItemLongClick(View view, int position) {
                }
            }));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_updates);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.progressBar = findViewById(R.id.progressBar);
        Synchronizer sync = new Synchronizer(this);
        // The listener is attached before syncPosts, so the finish callback is ready when the sync
        // ends.
        sync.setListener(new Synchronizer.SyncListener() {
            public void onSyncStarted() {
                Log.d(PageUpdates.this.logTag, "Data Sync Starting...");
            }

            public void onSyncFinished() {
                PageUpdates.this.loadUpdates();
            }
        });
        // Offline skips the sync and shows only posts already stored.
        if (Utility.getInstance(this).isInternetConnected()) {
            sync.syncPosts("campaign_update");
        } else {
            loadUpdates();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back; other menu items go to DrawerActivity.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    protected void onPause() {
        super.onPause();
        // The slide transition plays only when the activity is closing.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
