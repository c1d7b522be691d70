/*
 * Lists posts of type "in_the_news" in a vertical RecyclerView. Online, a Synchronizer fetches
 * that type first and its finish callback calls loadPosts; offline, loadPosts runs at once against
 * stored data. loadPosts reads the posts into items and calls showList only for a non-empty
 * result. showList binds them through HomeUpdateListAdapter, and a tap opens PagePostDetail with
 * the post's id and the same type string.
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
import org.solrevia.eksaath.adapters.HomeUpdateListAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageInTheNews extends DrawerActivity {
    /**
     * Filled by loadPosts and read by the click handler by position, so it must hold the list the
     * adapter shows.
     */
    private List<StoredPost> items;
    private LinearLayout progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_in_the_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.progressBar);
        final Synchronizer synchronizer = new Synchronizer(PageInTheNews.this);
        synchronizer.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
                Log.d("PgInTheNews", "Data Sync Starting...");
            }

            @Override
            public void onSyncFinished() {
                loadPosts();

            }

        });
        // The type string passed here, read in loadPosts and sent to the detail screen, is the
        // same literal "in_the_news" in all three places.
        if(Utility.getInstance(PageInTheNews.this).isInternetConnected())
            synchronizer.syncPosts("in_the_news");
        else
            loadPosts();
    }
    private void loadPosts() {
        // The progress bar goes away whether or not any posts were found.
        progressBar.setVisibility(View.GONE);
        items = DbManager.getInstance(PageInTheNews.this).loadPostsByType(0, "in_the_news", false);
        // Null or empty results skip showList, so the RecyclerView gets no adapter.
        if(items != null && items.size() > 0)
            showList();
    }
    private void showList() {
        RecyclerView myView =  findViewById(R.id.rcvUpdates);
        // A null here means the layout has no rcvUpdates view, and nothing is shown.
        if (myView != null) {

            HomeUpdateListAdapter adapter = new HomeUpdateListAdapter(PageInTheNews.this, items);


            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PageInTheNews.this, LinearLayoutManager.VERTICAL, false);
            myView.setAdapter(adapter);
            myView.setLayoutManager(mLayoutManager);
            myView.addOnItemTouchListener(new RecyclerTouchListener(PageInTheNews.this, myView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(PageInTheNews.this, PagePostDetail.class);
                    // Position maps straight to an index in items, e.g. the first row sends
                    // items.get(0).getId().
                    intent.putExtra("id", items.get(position).getId());
                    intent.putExtra("type", "in_the_news");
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
        // Only a closing activity gets the slide animation; a pause caused by another screen does
        // not.
        if (this.isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
