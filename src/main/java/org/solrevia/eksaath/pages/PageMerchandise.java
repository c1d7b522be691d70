/*
 * Shows a fixed menu of merchandise categories built in memory; no sync or database read fills the
 * list. onCreate creates two StoredPost entries holding only English text and passes them to
 * showList. showList binds them with StoryCardAdapter, and a tap opens PageMerchandiseDetail with
 * that entry's English text as the "slug" extra.
 */
package org.solrevia.eksaath.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.StoryCardAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageMerchandise extends DrawerActivity {
    private DbManager controller;
    /**
     * Built in onCreate and indexed by the tap handler with the row position.
     */
    private List<StoredPost> items;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_merchandise);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        controller = new DbManager(PageMerchandise.this);
        items = new ArrayList<>();
        // Only the English text is set; every other StoredPost field stays at its default.
        StoredPost menEngageMerchandise = new StoredPost();
        menEngageMerchandise.setEnText("MenEngage Delhi Merchandise");
        items.add(menEngageMerchandise);
        StoredPost ekSaathMerchandise = new StoredPost();
        ekSaathMerchandise.setEnText("Ek Saath Merchandise");
        items.add(ekSaathMerchandise);
        // items always holds exactly two entries at this point, so showList always runs.
        if(items != null && items.size() > 0)
            showList();
        loadMenuItems();
    }
    private void loadMenuItems() {

    }
    private void showList() {
        RecyclerView myView = findViewById(R.id.rcvCategory);
        // If the layout has no rcvCategory view, findViewById returns null and no list appears.
        if (myView != null) {

            // Row order follows insertion order: position 0 is "MenEngage Delhi Merchandise",
            // position 1 is "Ek Saath Merchandise".
            StoryCardAdapter adapter = new StoryCardAdapter(PageMerchandise.this, items);


            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(PageMerchandise.this, LinearLayoutManager.VERTICAL, false);
            myView.setAdapter(adapter);
            myView.setLayoutManager(mLayoutManager);
            myView.addOnItemTouchListener(new RecyclerTouchListener(PageMerchandise.this, myView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(PageMerchandise.this, PageMerchandiseDetail.class);
                    // The English label itself is the slug, e.g. tapping position 1 sends "Ek
                    // Saath Merchandise".
                    intent.putExtra("slug",items.get(position).getEnText());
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
        // The slide animation is applied only when the activity is closing.
        if (this.isFinishing()) {

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
