/*
 * Reads the stored games once in onCreate through DbManager.loadGames and shows them in a ListView
 * via GameAdapter; nothing refreshes the list while the page stays open. The home arrow finishes
 * it like back, with the slide-right exit.
 */
package org.solrevia.eksaath.pages;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.GameAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * Lists the stored games, with no sync step: games are synced with the pages at start. Each row's
 * button opens the game's link (see GameAdapter).
 */
public class PageGames extends DrawerActivity {
    private List<Post> games;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_games);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read on the main thread at creation, so what shows is whatever the last sync stored.
        this.games = DbManager.getInstance(this).loadGames(0);
        // With no stored games, no adapter is attached and the list stays empty.
        if (this.games != null && this.games.size() > 0) {
            ListView list = findViewById(R.id.lvGames);
            // If page_games has no lvGames view, nothing is shown and no error is raised.
            if (list != null) {
                list.setAdapter(new GameAdapter(this, this.games));
            }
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
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
