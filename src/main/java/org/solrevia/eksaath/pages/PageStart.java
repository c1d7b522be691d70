/*
 * Makes one connectivity check and ends on both paths in showHomePage, which starts PageHomePage
 * and finishes this activity. Online, the switch happens only from the listener's onSyncFinished,
 * so the launcher stays on screen for the whole sync.
 */
package org.solrevia.eksaath.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;

/**
 * The launcher. When online it syncs pages and games (the home screen's header, slides and flash
 * icons) and then shows the home page; offline it shows the home page at once with what is stored.
 */
public class PageStart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Utility.getInstance(this).isInternetConnected()) {
            showHomePage();
            // Returning here keeps the offline path from creating a Synchronizer.
            return;
        }
        Synchronizer synchronizer = new Synchronizer(this);
        synchronizer.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
            }

            @Override
            public void onSyncFinished() {
                showHomePage();
            }
        });
        synchronizer.syncAll();
    }

    private void showHomePage() {
        startActivity(new Intent(this, PageHomePage.class));
        // Finishing removes the launcher from the back stack, so back from the home page does not
        // return here.
        finish();
    }
}
