/*
 * Lists posts of type "kishor_varta" with HomeUpdatesColorAdapter. onCreate starts a sync for that
 * type when online and lets the sync's finish callback call loadPosts; offline it calls loadPosts
 * directly. loadPosts reads the stored posts into items and builds the list through showList only
 * when there is at least one. A tapped row opens PagePostDetail with its id and the "kishor_varta"
 * type.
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

public class PageKishorVarta extends DrawerActivity {
    /**
     * Shared by loadPosts and the click handler; a row's adapter position is used as the index
     * into this list.
     */
    private List<StoredPost> items;
    private LinearLayout progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_kishor_varta);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.progressBar);
        // The Synchronizer is local to onCreate; the anonymous listener below keeps the link back
        // to this activity for the finish callback.
        final Synchronizer synchronizer = new Synchronizer(PageKishorVarta.this);
        synchronizer.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
                Log.d("PgDocBook", "Data Sync Starting...");
            }

            @Override
            public void onSyncFinished() {
                // Reloading after the sync means posts fetched just now are included.
                loadPosts();

            }

        });
        if(Utility.getInstance(PageKishorVarta.this).isInternetConnected())
            synchronizer.syncPosts("kishor_varta");
        else
            loadPosts();
    }

    private void loadPosts() {
        // Hidden before the query, so an empty result shows a blank area rather than a spinner.
        progressBar.setVisibility(View.GONE);
        items = DbManager.getInstance(PageKishorVarta.this).loadPostsByType(0, "kishor_varta", false);
        // With no posts, showList is never called and no touch listener is attached.
        if(items != null && items.size() > 0)
            showList();
    }
    private void showList() {
        RecyclerView myView =  findViewById(R.id.rcvCategory);
        // If the layout has no rcvCategory view, findViewById gives null and the list is skipped.
        if (myView != null) {

            HomeUpdatesColorAdapter adapter = new HomeUpdatesColorAdapter(PageKishorVarta.this, items);


            // Rows run top to bottom in the order the database returned them.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PageKishorVarta.this, LinearLayoutManager.VERTICAL, false);
            myView.setAdapter(adapter);
            myView.setLayoutManager(mLayoutManager);
            myView.addOnItemTouchListener(new RecyclerTouchListener(PageKishorVarta.this, myView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(PageKishorVarta.this, PagePostDetail.class);
                    // The id together with the type tells PagePostDetail which stored post to
                    // show.
                    intent.putExtra("id", items.get(position).getId());
                    intent.putExtra("type", "kishor_varta");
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
        // The slide animation is applied only when the activity is actually closing.
        if (this.isFinishing()) {

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
