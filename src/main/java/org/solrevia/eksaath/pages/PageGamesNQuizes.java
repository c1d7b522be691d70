/*
 * Lists quizzes from the local database, refreshing them from the server first when a connection
 * is available. onCreate builds a Synchronizer whose finish callback calls loadQuizzes. The list
 * is therefore built after the "quiz" sync completes, or straight away when offline. loadQuizzes
 * hides the progress bar, reads the stored quizzes and binds them to a vertical RecyclerView
 * through GameListAdapter. onOptionsItemSelected and onPause handle the action-bar back arrow and
 * the closing slide animation.
 */
package org.solrevia.eksaath.pages;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.GameListAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageGamesNQuizes extends DrawerActivity{
    /**
     * Loading indicator; loadQuizzes sets it to GONE, which also removes the space it took in the
     * layout.
     */
    private LinearLayout progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_games_nquizes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.progressBar);
        // The listener is attached before syncPosts is called, so the finish callback is in place
        // by the time the sync reports back.
        final Synchronizer synchronizer = new Synchronizer(PageGamesNQuizes.this);
        synchronizer.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
                Log.d("PageGames", "Data Sync Starting...");
            }

            @Override
            public void onSyncFinished() {
                // The list is built only here once a sync was started, so quizzes stored by that
                // sync are included.
                loadQuizzes();
            }

        });
        // Sync from the server when online, otherwise show the stored quizzes
        if(Utility.getInstance(PageGamesNQuizes.this).isInternetConnected())
            synchronizer.syncPosts("quiz");
        else
            loadQuizzes();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar's up arrow behaves exactly like the system back button.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void loadQuizzes() {
        progressBar.setVisibility(View.GONE);
        // Load list of quizzes
        RecyclerView resultsRecycler = findViewById(R.id.rcvQuizzes);
        // The arguments 0 and false are passed unchanged to DbManager, which defines their
        // meaning.
        List<Post> gamesList = DbManager.getInstance(PageGamesNQuizes.this).loadQuizzes(0, false);

        GameListAdapter mAdapter = new GameListAdapter(PageGamesNQuizes.this, gamesList);
        // Vertical and not reversed, so the first quiz in the returned list appears at the top.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        resultsRecycler.setAdapter(mAdapter);
        resultsRecycler.setLayoutManager(mLayoutManager);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is true only when the activity is being closed, not when another screen
        // covers it, so the slide-out animation plays on exit only.
        if (this.isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
