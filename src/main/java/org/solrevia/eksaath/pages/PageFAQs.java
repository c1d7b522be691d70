/*
 * Creates a Synchronizer with a listener, then either asks it to sync "faq" posts and waits for
 * onSyncFinished, or, when offline, goes straight to loadFaqs. loadFaqs hides the progress bar,
 * reads the posts from DbManager and hands them to FaqAdapter on the expandable list. The faqs
 * field holds the list the adapter shows.
 */
package org.solrevia.eksaath.pages;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.FaqAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * Lists "faq" posts as questions that expand to their answers. When online it syncs that type
 * first; otherwise it shows the stored posts.
 */
public class PageFAQs extends DrawerActivity {
    private LinearLayout progressBar;
    private List<StoredPost> faqs;

    /**
     * Runs after a sync finishes, or directly when offline. The posts are loaded in full, since
     * each answer shows the post's first image.
     */
    private void loadFaqs() {
        // Hidden before the read, so the spinner goes away even when no posts are stored.
        this.progressBar.setVisibility(View.GONE);
        this.faqs = DbManager.getInstance(this).loadPostsByType(0, "faq", true);
        // With no stored FAQs, no adapter is attached and the list stays empty.
        if (this.faqs != null && this.faqs.size() > 0) {
            ExpandableListView list = findViewById(R.id.elvFaqs);
            if (list != null) {
                list.setAdapter(new FaqAdapter(this, this.faqs));
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_faqs);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.progressBar = findViewById(R.id.progressBar);
        // Made on both paths, but only the online path calls it, so offline no sync runs.
        Synchronizer sync = new Synchronizer(this);
        sync.setListener(new Synchronizer.SyncListener() {
            public void onSyncStarted() {
                Log.d("PgFAQs", "Data Sync Starting...");
            }

            public void onSyncFinished() {
                PageFAQs.this.loadFaqs();
            }
        });
        // When online, the list is built only from onSyncFinished; the progress bar stays visible
        // until then.
        if (Utility.getInstance(this).isInternetConnected()) {
            // The listener must be set before this call, since it is the only way the sync result
            // reaches the page.
            sync.syncPosts("faq");
        } else {
            loadFaqs();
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
        if (isFinishing()) {
            // Runs only when the page is closing, so leaving it for another page keeps the default
            // transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
