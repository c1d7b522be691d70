/*
 * Lists "audio_story" posts. When a connection exists, onCreate asks a Synchronizer to sync that
 * type, and its onSyncFinished callback calls loadItems. Offline, loadItems runs at once.
 * loadItems hides the progress bar, reads the stored posts of that type from DbManager and, if
 * there are any, has setupList bind them to an AudioStoryAdapter. A tap opens PagePostDetail with
 * the post's id and the type string.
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
import org.solrevia.eksaath.adapters.AudioStoryAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * Lists "audio_story" posts. When online it syncs that type first; otherwise it shows the stored
 * posts.
 */
public class PageAudioStories extends DrawerActivity {
    /**
     * Stays visible from inflation until loadItems runs, so it marks the time a sync is running.
     */
    private LinearLayout progressBar;
    /**
     * Filled once by loadItems and shared with the adapter and click handler; both must see the
     * same list for positions to match.
     */
    private List<StoredPost> items;

    /**
     * Runs after a sync finishes, or directly when offline, in which case it shows only posts
     * already stored.
     */
    private void loadItems() {
        this.progressBar.setVisibility(View.GONE);
        // Passes the same "audio_story" string as the sync call, so it reads the rows that sync
        // has just stored.
        this.items = DbManager.getInstance(this).loadPostsByType(0, "audio_story", false);
        // With no stored posts, no adapter or click listener is attached, and the list stays
        // empty.
        if (this.items != null && this.items.size() > 0) {
            setupList();
        }
    }

    private void setupList() {
        // A null here, when the layout has no rcvCategory, skips binding and leaves the page
        // blank.
        RecyclerView list = findViewById(R.id.rcvCategory);
        if (list != null) {
            AudioStoryAdapter adapter = new AudioStoryAdapter(this, this.items);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            list.setAdapter(adapter);
            list.setLayoutManager(layoutManager);
            list.addOnItemTouchListener(new RecyclerTouchListener(this, list, new RecyclerTouchListener.ItemClickListener() {
                public void onItemClick(View view, int position) {
                    Intent postPage = new Intent(PageAudioStories.this, PagePostDetail.class);
                    // position indexes the same list given to the adapter.
                    postPage.putExtra("id", PageAudioStories.this.items.get(position).getId());
                    postPage.putExtra("type", "audio_story");
                    PageAudioStories.this.startActivity(postPage);
                }

                // Long presses are ignored.
                public void onItemLongClick(View view, int position) {
                }
            }));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the page_workbooks layout, which must provide progressBar and rcvCategory for
        // this page to work.
        setContentView(R.layout.page_workbooks);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.progressBar = findViewById(R.id.progressBar);
        // Kept as a local; the listener's reference to this page is what lets the finished sync
        // reach loadItems.
        Synchronizer sync = new Synchronizer(this);
        sync.setListener(new Synchronizer.SyncListener() {
            public void onSyncStarted() {
                Log.d("PgAudioStories", "Data Sync Starting...");
            }

            public void onSyncFinished() {
                PageAudioStories.this.loadItems();
            }
        });
        // When online, the list is built only from onSyncFinished; the progress bar stays visible
        // until then.
        if (Utility.getInstance(this).isInternetConnected()) {
            sync.syncPosts("audio_story");
        } else {
            loadItems();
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
        // Only a finishing page gets the reverse slide; a page merely paused behind another does
        // not.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
