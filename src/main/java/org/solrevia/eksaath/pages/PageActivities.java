/*
 * Shows campaign activities as a vertical list. onCreate takes one of two paths: online, it starts
 * a Synchronizer for "campaign_activity" and waits for onSyncFinished; offline, it calls
 * loadActivities at once. loadActivities hides the progress bar and reads Topic rows from
 * DbManager. If there are any, setupActivityList binds them to a CampaignActivityAdapter and a
 * touch listener, and a tap sends the topic's id and the fixed type to PagePostDetail.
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
import org.solrevia.eksaath.adapters.CampaignActivityAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.Topic;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * Lists campaign activities ("campaign_activity" posts). When online it syncs that type first;
 * otherwise it shows the stored ones.
 */
public class PageActivities extends DrawerActivity {
    /**
     * Shown by the layout until loadActivities hides it, so it stays up while a sync is running.
     */
    private LinearLayout progressBar;
    /**
     * The adapter and the click handler both read this list, so replacing it after setup would
     * make taps index a list other than the one shown.
     */
    private List<Topic> activities;

    /**
     * Runs after a sync finishes, or directly when offline, in which case it shows only posts
     * already stored.
     */
    private void loadActivities() {
        this.progressBar.setVisibility(View.GONE);
        // Unlike the other list pages, this loads Topic objects through loadCampaignPosts rather
        // than StoredPost objects through loadPostsByType.
        this.activities = DbManager.getInstance(this).loadCampaignPosts(0);
        // With no stored posts, no adapter or click listener is attached, and the list stays
        // empty.
        if (this.activities != null && this.activities.size() > 0) {
            setupActivityList();
        }
    }

    private void setupActivityList() {
        RecyclerView list = findViewById(R.id.rcvUpdates);
        // findViewById gives null if the layout lacks rcvUpdates; then nothing is bound and taps
        // do nothing.
        if (list != null) {
            CampaignActivityAdapter adapter = new CampaignActivityAdapter(this, this.activities);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            list.setAdapter(adapter);
            list.setLayoutManager(layoutManager);
            // Each call adds another touch listener, so calling setupActivityList twice would
            // stack two handlers on the same list.
            list.addOnItemTouchListener(new RecyclerTouchListener(this, list, new RecyclerTouchListener.ItemClickListener() {
                public void onItemClick(View view, int position) {
                    Intent postPage = new Intent(PageActivities.this, PagePostDetail.class);
                    // position indexes the same list given to the adapter.
                    postPage.putExtra("id", PageActivities.this.activities.get(position).getId());
                    postPage.putExtra("type", "campaign_activity");
                    PageActivities.this.startActivity(postPage);
                }

                // Long presses are ignored.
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
        // The Synchronizer is only a local variable; the anonymous listener keeps a reference to
        // this page so that onSyncFinished can call back into it.
        Synchronizer sync = new Synchronizer(this);
        sync.setListener(new Synchronizer.SyncListener() {
            public void onSyncStarted() {
                Log.d("PgActivities", "Data Sync Starting...");
            }

            public void onSyncFinished() {
                // Reads the store only after the sync is done, so the list includes what the sync
                // has just written.
                PageActivities.this.loadActivities();
            }
        });
        // When online, the list is built only from onSyncFinished; the progress bar stays visible
        // until then.
        if (Utility.getInstance(this).isInternetConnected()) {
            sync.syncPosts("campaign_activity");
        } else {
            loadActivities();
        }
    }

    /**
     * The home arrow behaves like back; other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    protected void onPause() {
        super.onPause();
        // Plays the reverse slide only when the page is closing, not when it is covered.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
