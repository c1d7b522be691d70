/*
 * Shows documents and books on two levels with one class. onCreate reads an int "id" extra: if it
 * is above 0, loadPosts shows the stored posts of that category, with no sync. Otherwise a
 * Synchronizer syncs "document_and_book" when online and then calls loadCategories, or
 * loadCategories runs directly offline. A category tap starts a new instance of this page with the
 * category id, so back returns to the category list. A post tap opens PagePostDetail.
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
import org.solrevia.eksaath.adapters.DocCategoryAdapter;
import org.solrevia.eksaath.adapters.MobilisationKitAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.Category;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * Documents and books. Without an "id" extra it lists the "document_and_book" categories,
 * syncing that type first when online; a tapped category opens this page again with its id as
 * the "id" extra, which then lists the stored posts of that category. A tapped post opens
 * PagePostDetail.
 */
public class PageDocumentBookCategory extends DrawerActivity {
    /**
     * One string drives the sync, both DbManager loads and the "type" extra, so these stay on the
     * same post type.
     */
    private final String postType = "document_and_book";
    private LinearLayout progressBar;
    /**
     * Only one of categories and posts is filled in a given instance, depending on which path
     * onCreate took.
     */
    private List<Category> categories;
    private List<StoredPost> posts;

    /**
     * Runs after a sync finishes, or directly when offline, in which case it shows only
     * categories already stored.
     */
    private void loadCategories() {
        this.progressBar.setVisibility(View.GONE);
        // Runs after the sync in the online path, so it includes categories just stored.
        this.categories = DbManager.getInstance(this).loadCategories(0, this.postType);
        // With no stored categories, no adapter is attached and the list stays empty.
        if (this.categories != null && this.categories.size() > 0) {
            setupCategoryList();
        }
    }

    private void setupCategoryList() {
        RecyclerView list = findViewById(R.id.rcvCategory);
        if (list != null) {
            DocCategoryAdapter adapter = new DocCategoryAdapter(this, this.categories);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            list.setAdapter(adapter);
            list.setLayoutManager(layoutManager);
            list.addOnItemTouchListener(new RecyclerTouchListener(this, list, new RecyclerTouchListener.ItemClickListener() {
                public void onItemClick(View view, int position) {
                    // Opens this same page again rather than a separate one, so each category
                    // level is its own entry on the back stack.
                    Intent categoryPage = new Intent(PageDocumentBookCategory.this, PageDocumentBookCategory.class);
                    // The id should be above 0: onCreate treats 0 or less as no category. For
                    // example, a category with id 7 opens this page with id=7, 7 > 0 holds, and
                    // loadPosts(7) runs.
                    categoryPage.putExtra("id", PageDocumentBookCategory.this.categories.get(position).getId());
                    PageDocumentBookCategory.this.startActivity(categoryPage);
                }

                // Long presses are ignored.
                public void onItemLongClick(View view, int position) {
                }
            }));
        }
    }

    /**
     * Shows the stored posts of one category; nothing is synced for it.
     */
    private void loadPosts(int categoryId) {
        // Hidden at once, because the posts path reads only what is already stored.
        this.progressBar.setVisibility(View.GONE);
        this.posts = DbManager.getInstance(this).loadPostsByCategory(0, categoryId, this.postType, false);
        // loadPostsByCategory returns null for a category with no posts of this type.
        if (this.posts != null && this.posts.size() > 0) {
            setupPostList();
        }
    }

    private void setupPostList() {
        // Uses the same rcvCategory as the category list; a given instance fills it with only one
        // kind of adapter.
        RecyclerView list = findViewById(R.id.rcvCategory);
        if (list != null) {
            MobilisationKitAdapter adapter = new MobilisationKitAdapter(this, this.posts);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            list.setAdapter(adapter);
            list.setLayoutManager(layoutManager);
            list.addOnItemTouchListener(new RecyclerTouchListener(this, list, new RecyclerTouchListener.ItemClickListener() {
                public void onItemClick(View view, int position) {
                    Intent postPage = new Intent(PageDocumentBookCategory.this, PagePostDetail.class);
                    postPage.putExtra("id", PageDocumentBookCategory.this.posts.get(position).getId());
                    // Sends the shared type field, so the detail page gets the type these posts
                    // were loaded with.
                    postPage.putExtra("type", PageDocumentBookCategory.this.postType);
                    PageDocumentBookCategory.this.startActivity(postPage);
                }

                // Long presses are ignored.
                public void onItemLongClick(View view, int position) {
                }
            }));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the page_my_story_category layout, which must hold progressBar and rcvCategory.
        setContentView(R.layout.page_my_story_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.progressBar = findViewById(R.id.progressBar);

        // A category id (from a tap on this page's category list) shows that category's posts.
        int categoryId = getIntent().getIntExtra("id", 0);
        if (categoryId > 0) {
            loadPosts(categoryId);
            // Returning here skips the Synchronizer, so a category page shows only posts stored by
            // an earlier sync.
            return;
        }

        Synchronizer sync = new Synchronizer(this);
        sync.setListener(new Synchronizer.SyncListener() {
            public void onSyncStarted() {
                Log.d("PgDocBookCat", "Data Sync Starting...");
            }

            public void onSyncFinished() {
                PageDocumentBookCategory.this.loadCategories();
            }
        });
        // When online, the list is built only from onSyncFinished; the progress bar stays visible
        // until then.
        if (Utility.getInstance(this).isInternetConnected()) {
            // When online, the categories are built only in onSyncFinished, and the progress bar
            // stays up until then.
            sync.syncPosts(this.postType);
        } else {
            loadCategories();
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
            // The reverse slide plays only when this page is finishing.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
