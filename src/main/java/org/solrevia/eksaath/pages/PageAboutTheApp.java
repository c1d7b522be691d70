/*
 * Shows a fixed heading and body text about the app from string resources, with an up arrow that
 * acts as back and a slide-out animation on close.
 */
package org.solrevia.eksaath.pages;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * Static page: a heading and a fixed text about the app.
 */
public class PageAboutTheApp extends DrawerActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain tvHeading and tvContent; a missing id would leave a null view
        // and setText would throw.
        setContentView(R.layout.page_about_the_app);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView headingView = findViewById(R.id.tvHeading);
        TextView contentView = findViewById(R.id.tvContent);
        headingView.setText(R.string.page_about_the_app);
        contentView.setText(R.string.text_about_the_app);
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
        // The check keeps the slide from playing when the page is merely paused behind another
        // one.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
