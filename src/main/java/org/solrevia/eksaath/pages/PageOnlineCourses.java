/*
 * Shows the stored "online_course" posts as a vertical list and opens PagePostDetail for the
 * tapped one. onCreate wires a Synchronizer whose finish callback calls loadCourses. With a
 * connection the list is built only after syncPosts reports completion; without one it is built at
 * once from the local database. loadCourses hides the progress view, reads the posts and, when
 * there is at least one, hands them to setupRecyclerView. The click handler there looks up the
 * tapped row by its position in the same courses field.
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
import org.solrevia.eksaath.adapters.OnlineCourseAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageOnlineCourses extends DrawerActivity {

    /**
     * Loading indicator from the layout; it is hidden at the start of loadCourses whether or not
     * any course is found.
     */
    private LinearLayout progressBar;

    /**
     * Filled by loadCourses; the adapter and the click handler both index into this list, so row
     * positions match list positions.
     */
    private List<StoredPost> courses;

    private void setupRecyclerView() {
        RecyclerView rv = findViewById(R.id.rcvCategory);
        if (rv == null) return;

        OnlineCourseAdapter adapter = new OnlineCourseAdapter(this, courses);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rv.setAdapter(adapter);
        rv.setLayoutManager(layoutManager);
        rv.addOnItemTouchListener(new RecyclerTouchListener(this, rv, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PageOnlineCourses.this, PagePostDetail.class);
                // The detail page loads the post by this id together with the "online_course" type
                // passed next.
                intent.putExtra("id", courses.get(position).getId());
                intent.putExtra("type", "online_course");
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void loadCourses() {
        progressBar.setVisibility(View.GONE);
        courses = DbManager.getInstance(PageOnlineCourses.this).loadPostsByType(0, "online_course", false);
        // A null or empty result leaves the list unbuilt, so the screen simply shows no rows.
        if (courses == null || courses.size()<=0) return;
        setupRecyclerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_online_courses);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progressBar);

        Synchronizer synch = new Synchronizer(PageOnlineCourses.this);
        synch.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
                Log.d("PageGames", "Data Sync Starting...");
            }

            @Override
            public void onSyncFinished() {
                loadCourses();
            }
        });
        Utility utility = Utility.getInstance(PageOnlineCourses.this) ;
        // Offline, the sync step is skipped and whatever is already in the database is shown.
        if(utility.isInternetConnected()) {
            synch.syncPosts("online_course");
        }else {
            loadCourses();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Plays the slide-out animation only when the activity is really closing, not when
            // another screen just covers it.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
