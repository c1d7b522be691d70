/*
 * Builds an in-memory list from the titles array when the activity is created, shows it in a
 * vertical RecyclerView through ResourcesAdapter, and on a tap starts the activity class stored at
 * the tapped row's index in pages. The two arrays are read at the same index, so the row order on
 * screen is the order of titles. The home arrow finishes the page like back, and finishing slides
 * it out to the right.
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
import org.solrevia.eksaath.adapters.ResourcesAdapter;
import org.solrevia.eksaath.model.Image;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * Lists the Ek Saath campaign's resources. Each entry is a fixed title that opens the page
 * listing that resource's posts; nothing is synced or read from the database here.
 */
public class PageEkSaathResource extends DrawerActivity {
    // Titles and pages at the same index belong together.
    private final int[] titles = new int[] {
            R.string.page_mobilisation_kit,
            R.string.page_workbooks,
            R.string.page_audio_stories,
            R.string.page_kishor_varta,
            R.string.page_listening_to_you,
            R.string.page_gender_dialogue,
            R.string.page_my_campaign,
            R.string.page_my_query
    };
    /**
     * onItemClick uses the tapped position directly as an index here, so a title added without a
     * matching class would throw on tap; both arrays now have eight entries.
     */
    private final Class<?>[] pages = new Class<?>[] {
            PageMobilisationKit.class,
            PageWorkbooks.class,
            PageAudioStories.class,
            PageKishorVarta.class,
            PageListeningToYou.class,
            PageGenderDialogue.class,
            PageMyCampaign.class,
            PageMyQuery.class
    };
    private List<Image> resources;

    /**
     * Makes one Image per title with only its title set from the string resource, so eight titles
     * give eight rows in the same order; nothing else of Image is filled.
     */
    private List<Image> loadResources() {
        List<Image> list = new ArrayList<Image>();
        for (int ctr = 0; ctr < titles.length; ctr++) {
            Image resource = new Image();
            resource.setTitle(getResources().getString(titles[ctr]));
            list.add(resource);
        }
        return list;
    }

    private void setupResourceList() {
        // The list lives in the page_my_campaign layout set in onCreate; without a rcvCategory
        // view nothing is attached and taps do nothing.
        RecyclerView list = findViewById(R.id.rcvCategory);
        if (list != null) {
            ResourcesAdapter adapter = new ResourcesAdapter(this, this.resources);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            list.setAdapter(adapter);
            list.setLayoutManager(layoutManager);
            list.addOnItemTouchListener(new RecyclerTouchListener(this, list, new RecyclerTouchListener.ItemClickListener() {
                public void onItemClick(View view, int position) {
                    Intent page = new Intent(PageEkSaathResource.this, PageEkSaathResource.this.pages[position]);
                    PageEkSaathResource.this.startActivity(page);
                }

                public void onItemLongClick(View view, int position) {
                }
            }));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_my_campaign);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before setupResourceList, which hands this list to the adapter.
        this.resources = loadResources();
        setupResourceList();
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
        // Only when the page is closing, not when another page covers it, does the exit use the
        // slide-right animation.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
