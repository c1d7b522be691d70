/*
 * Lists categories of type "my_story" in a single-column grid and opens PageMyStory for the tapped
 * category. It follows the same sync-or-load pattern as the post pages. Online, a Synchronizer
 * syncs "my_story" and loadCategories runs when that finishes; offline, loadCategories runs at
 * once from stored data.
 */
package org.solrevia.eksaath.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.StoryCategoryAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.Category;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageMyStoryCategory extends DrawerActivity{


    /**
     * Replaced by each loadCategories call; the click handler reads the current list at tap time.
     */
    private List<Category> categories;


    /**
     * Loading indicator from the layout, hidden by loadCategories.
     */
    private LinearLayout progressBar;


    private void loadCategories(){
        // Hidden before the query, so it also disappears when no categories are found.
        progressBar.setVisibility(View.GONE);
        DbManager dataCtr = DbManager.getInstance(this);
        categories = dataCtr.loadCategories(0, "my_story");

        // A null or empty result leaves the recycler without an adapter.
        if(categories != null && categories.size() > 0) {
            setupRecycler();
        }
    }


    private void setupRecycler(){


        RecyclerView rcvCategory = findViewById(R.id.rcvCategory);
        if(rcvCategory != null){


            StoryCategoryAdapter adapter = new StoryCategoryAdapter(this, categories);

            // A span count of 1 puts one category per row, laid out like a vertical list.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
            rcvCategory.setAdapter(adapter);
            rcvCategory.setLayoutManager(mLayoutManager);

            /*For Handling clicks of an item*/
            rcvCategory.addOnItemTouchListener(new RecyclerTouchListener(PageMyStoryCategory.this,rcvCategory,new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    Intent pstCatIntent = new Intent(PageMyStoryCategory.this,PageMyStory.class);
                    // The position maps into categories in adapter order.
                    int cateId = categories.get(position).getId();
                    pstCatIntent.putExtra("id", cateId);
                    // PageMyStory uses its category path only when this id is at least 1; no title
                    // extra is sent, so it cannot fall back to a title.
                    pstCatIntent.putExtra("state", "all");
                    startActivity(pstCatIntent);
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
        setContentView(R.layout.page_my_story_category);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.progressBar);
        Synchronizer syncr = new Synchronizer(this);

        // The listener is set before syncPosts so the finished callback can run loadCategories.
        syncr.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
                // action when sync started
                Log.d("PgDocBookCat", "Data Sync Starting...");
            }

            @Override
            public void onSyncFinished() {
                // reload the categories once the sync has finished
                loadCategories();
            }
        });
        boolean isInternet = Utility.getInstance(this).isInternetConnected();
        if(isInternet){
            syncr.syncPosts("my_story");
        }else{
            loadCategories();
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
