/*
 * Lists posts of type "mobilisation_kit" from the local database in a vertical RecyclerView and
 * opens PagePostDetail for a tapped post. When Utility reports a connection, onCreate first asks a
 * Synchronizer to sync that post type and reads the database only in the sync-finished callback;
 * offline it reads at once. In both cases loadPosts fills the items field that setupRecycler and
 * its click handler rely on.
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
import org.solrevia.eksaath.adapters.MobilisationKitAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageMobilisationKit extends DrawerActivity {

    /**
     * Loading indicator from the layout, visible until loadPosts hides it.
     */
    private LinearLayout progressBar;
    /**
     * Replaced on each loadPosts call; the click handler reads it at tap time, so positions refer
     * to the latest loaded list.
     */
    private List<StoredPost> items;

    private void loadPosts(){
        // Hidden before the query, so it also disappears when the result is empty and no list is
        // shown.
        progressBar.setVisibility(View.GONE);
        DbManager dataCtr = DbManager.getInstance(this);
        items = dataCtr.loadPostsByType(0, "mobilisation_kit", false);

        // A null or empty result skips setupRecycler and leaves the recycler without an adapter.
        if(items != null && items.size() > 0) {
            setupRecycler();
        }
    }
	
	
	
	private void setupRecycler(){


        RecyclerView rcvCategory = findViewById(R.id.rcvCategory);
        if(rcvCategory != null){


            MobilisationKitAdapter adapter = new MobilisationKitAdapter(this, items);

            RecyclerView.LayoutManager rvLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rcvCategory.setAdapter(adapter);
            rcvCategory.setLayoutManager(rvLayout);

            /*For Handling clicks of an item*/
            rcvCategory.addOnItemTouchListener(new RecyclerTouchListener(PageMobilisationKit.this,rcvCategory,new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent pstDetIntent = new Intent(PageMobilisationKit.this,PagePostDetail.class);
                    // The tapped position indexes items, the same list and order the adapter was
                    // built from. The detail page receives the post id together with the type
                    // string this page syncs and loads.
                    int postId = items.get(position).getId();
                    pstDetIntent.putExtra("id", postId);
                    pstDetIntent.putExtra("type", "mobilisation_kit");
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
        setContentView(R.layout.page_mobilisation_kit);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        // Must be found before any loading starts, since loadPosts dereferences it on both the
        // online and the offline path.
        progressBar =  findViewById(R.id.progressBar);
        Synchronizer syncr = new Synchronizer(this);

        // The listener is attached before syncPosts is called, so the finish callback is in place
        // to run loadPosts.
        syncr.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
                // action when sync started
                Log.d("PgMobilisationKit", "Data Sync Starting...");
            }

            @Override
            public void onSyncFinished() {
                // reload the items once the sync has finished
                loadPosts();
            }
        });
        boolean isInternet = Utility.getInstance(this).isInternetConnected();
        if(isInternet){
            syncr.syncPosts("mobilisation_kit");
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
        // The slide animation is applied only when the activity is closing, not when another page
        // covers it.
        super.onPause();
        //exiting activity transition

        if (this.isFinishing())
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
