/*
 * Shows a heading and a URL taken from the "title" and "url" intent extras, with string-resource
 * defaults for each. The page has an up arrow that acts as back and plays a reverse slide when it
 * closes.
 */
package org.solrevia.eksaath.pages;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * Shows a course title and its URL, given as the "title" and "url" extras (the home page's footer
 * button sends both). The drawer opens it without extras; the course strings are shown then.
 * The layout turns the URL into a link that opens in a browser.
 */
public class PageCourses extends DrawerActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_courses);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getStringExtra returns null for an absent extra, and each value falls back on its own;
        // for example, an intent with only "url" shows that URL under the page_course heading.
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (title == null) {
            title = getResources().getString(R.string.page_course);
        }
        if (url == null) {
            url = getResources().getString(R.string.data_course_url);
        }

        TextView headingView = findViewById(R.id.tvHeading);
        // This TextView holds the URL text; whether it is clickable depends on the layout, not on
        // this code.
        TextView urlView = findViewById(R.id.tvContent);
        headingView.setText(title);
        urlView.setText(url);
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
        // The reverse slide plays only on the way out, not when this page is covered.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
