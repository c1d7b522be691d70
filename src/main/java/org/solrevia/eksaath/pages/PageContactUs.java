/*
 * Shows a fixed heading and the contact text from string resources, with an up arrow that acts as
 * back and a reverse slide when the page closes.
 */
package org.solrevia.eksaath.pages;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * Static page: a heading and the fixed contact text. The layout turns its e-mail address into a
 * link.
 */
public class PageContactUs extends DrawerActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that findViewById can find tvHeading and tvContent; otherwise
        // both are null and setText throws.
        setContentView(R.layout.page_contact_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView headingView = findViewById(R.id.tvHeading);
        TextView contentView = findViewById(R.id.tvContent);
        headingView.setText(R.string.page_contact_us);
        contentView.setText(R.string.text_contact_us);
    }

    /**
     * The home arrow behaves like back; other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than home, such as a drawer toggle, is handled by DrawerActivity.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    protected void onPause() {
        super.onPause();
        // Skipped when the page is only paused behind another page.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
