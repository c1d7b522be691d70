/*
 * Lists posts of type "listening_to_you" using HomeUpdatesNoDetailAdapter. When a connection
 * exists, a Synchronizer fetches that type and its finish callback runs loadPosts; without one,
 * loadPosts reads stored posts straight away. loadPosts keeps the result in items, and showList,
 * called only for a non-empty result, binds it and wires taps to PagePostDetail. The tap handler
 * sends the post's id and the same type string that was synced and queried.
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
import org.solrevia.eksaath.adapters.HomeUpdatesNoDetailAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageListeningToYou extends DrawerActivity {

    /**
     * Log tag used for the sync-start message.
     */
    private final String tag = "PageListeningToYou";
    /**
     * Written by loadPosts, read by the tap handler using the adapter position as the index.
     */
    private List<StoredPost> items;
    private LinearLayout progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_listening_to_you);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Visible until loadPosts runs, which happens after the sync or immediately offline.
        progressBar = findViewById(R.id.progressBar);
        final Synchronizer synchronizer = new Synchronizer(PageListeningToYou.this);
        synchronizer.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
                Log.d(tag, "Data Sync Starting...");
            }

            @Override
            public void onSyncFinished() {
                // Called after the sync so the database query sees the freshly fetched posts.
                loadPosts();

            }
        });
        // The type literal here must match the one in loadPosts and in the click extra, or the
        // list may miss the synced posts.
        if(Utility.getInstance(PageListeningToYou.this).isInternetConnected())
            synchronizer.syncPosts("listening_to_you");
        else
            loadPosts();
    }
    private void loadPosts() {
        // Hidden unconditionally, so an empty database result leaves nothing on screen.
        progressBar.setVisibility(View.GONE);
        items = DbManager.getInstance(PageListeningToYou.this).loadPostsByType(0, "listening_to_you", false);
        // A null or empty result skips showList entirely.
        if(items != null && items.size() > 0)
            showList();
    }
    private void showList() {
        RecyclerView myView = findViewById(R.id.rcvCategory);
        // A null view means the layout lacks rcvCategory; no adapter is set then.
        if (myView != null) {

            HomeUpdatesNoDetailAdapter adapter = new HomeUpdatesNoDetailAdapter(PageListeningToYou.this, items);


            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PageListeningToYou.this, LinearLayoutManager.VERTICAL, false);
            myView.setAdapter(adapter);
            myView.setLayoutManager(mLayoutManager);
            myView.addOnItemTouchListener(new RecyclerTouchListener(PageListeningToYou.this, myView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(PageListeningToYou.this, PagePostDetail.class);
                    // Row position indexes items directly, e.g. the third row sends
                    // items.get(2).getId().
                    intent.putExtra("id", items.get(position).getId());
                    intent.putExtra("type", "listening_to_you");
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
        // The slide animation runs only on a finishing activity, not on a temporary pause.
        if (this.isFinishing()) {

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
