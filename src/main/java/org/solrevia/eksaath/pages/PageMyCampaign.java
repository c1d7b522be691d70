/*
 * Shows posts of type "my_campaign" already stored in the local database as a vertical list and
 * opens PagePostDetail with the tapped post's id and type. Unlike the pages that sync first, it
 * reads the database once in onCreate and makes no network call.
 */
package org.solrevia.eksaath.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.HomeUpdatesColorAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageMyCampaign extends DrawerActivity{

    /**
     * Filled once in onCreate and read by showList and the item click handler.
     */
    private List<StoredPost> items;

    /**
     * Reads the items field, so it must run after the load in onCreate; a layout without
     * rcvCategory leaves the page blank.
     */
    private void showList(){



        RecyclerView rcvCategory = findViewById(R.id.rcvCategory);
        if(rcvCategory != null){


            HomeUpdatesColorAdapter adapter = new HomeUpdatesColorAdapter(this, items);

            RecyclerView.LayoutManager rvLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rcvCategory.setAdapter(adapter);
            rcvCategory.setLayoutManager(rvLayout);

            /*For Handling clicks of an item*/
            rcvCategory.addOnItemTouchListener(new RecyclerTouchListener(PageMyCampaign.this,rcvCategory,new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Intent pstDetIntent = new Intent(PageMyCampaign.this,PagePostDetail.class);
                    // The position maps straight into items, the same list the adapter received.
                    int postId = items.get(position).getId();
                    pstDetIntent.putExtra("id", postId);
                    // The type string matches the one used for the database query in onCreate.
                    pstDetIntent.putExtra("type", "my_campaign");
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
        setContentView(R.layout.page_my_campaign);
        ActionBar actionBar = getSupportActionBar();
        // Enables the up arrow handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        DbManager dataCtr = DbManager.getInstance(this);
        // Loaded before showList, which reads this field. A null or empty result leaves the
        // recycler without an adapter.
        items = dataCtr.loadPostsByType(0, "my_campaign", false);

        if(items != null && items.size() > 0) {
            showList();
        }



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like the back button.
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
