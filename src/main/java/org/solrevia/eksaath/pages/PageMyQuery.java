/*
 * Lists posts of type "my_query" in a vertical RecyclerView and opens PagePostDetail for a tapped
 * post. When a connection is reported, onCreate starts a Synchronizer for that type and defers the
 * database read to the sync-finished callback. Offline, it reads straight away. loadPosts hides
 * the loading indicator, refills the items field and builds the list only for a non-empty result.
 */
package org.solrevia.eksaath.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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

public class PageMyQuery extends DrawerActivity{


    /**
     * Loading indicator from the layout, hidden by loadPosts once data is read.
     */
    private LinearLayout progressBar;
    /**
     * Replaced on each loadPosts call; the click handler reads it when tapped.
     */
    private List<StoredPost> items;

    private void loadPosts(){
        // Hidden before the query, so it also disappears when nothing is found.
        progressBar.setVisibility(View.GONE);
        DbManager dataCtr = DbManager.getInstance(this);
        items = dataCtr.loadPostsByType(0, "my_query", false);

        // A null or empty result leaves the recycler without an adapter.
        if(items != null && items.size() > 0) {
            setupRecycler();
        }
    }

    private void setupRecycler(){


        RecyclerView rcvCategory = findViewById(R.id.rcvCategory);
        if(rcvCategory != null){


            HomeUpdatesColorAdapter adapter = new HomeUpdatesColorAdapter(this, items);

            RecyclerView.LayoutManager rvLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rcvCategory.setAdapter(adapter);
            rcvCategory.setLayoutManager(rvLayout);

            /*For Handling clicks of an item*/
            rcvCategory.addOnItemTouchListener(new RecyclerTouchListener(PageMyQuery.this,rcvCategory,new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent pstDetIntent = new Intent(PageMyQuery.this,PagePostDetail.class);
                    // The position indexes items in the order the adapter was given, and the
                    // detail page gets the id with the "my_query" type.
                    int postId = items.get(position).getId();
                    pstDetIntent.putExtra("id", postId);
                    pstDetIntent.putExtra("type", "my_query");
                    startActivity(pstDetIntent);
                }

                @Override
                public void onItemLongClick(View v, int position) {

                }
            }));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_my_query);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Found before the sync or load path runs, because loadPosts dereferences it.
        progressBar = findViewById(R.id.progressBar);
        Synchronizer syncr = new Synchronizer(this);

        // The listener must be set before syncPosts so the finished callback triggers loadPosts.
        syncr.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
                // action when sync started
                Log.d("PgDocBook", "Data Sync Starting...");
            }

            @Override
            public void onSyncFinished() {
                // reload the items once the sync has finished
                loadPosts();
            }
        });
        // Online: database read after the sync finishes. Offline: database read immediately from
        // whatever is already stored.
        boolean isInternet = Utility.getInstance(this).isInternetConnected();
        if(isInternet){
            syncr.syncPosts("my_query");
        }else{
            loadPosts();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPause() {
        // The slide animation is applied only when the activity is closing.
        super.onPause();
        //exiting activity transition

        if (this.isFinishing())
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
