/*
 * Displays the update details layout and has no behaviour of its own.
 */
package org.solrevia.eksaath.pages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.solrevia.eksaath.R;

public class PageUpdateDetails extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_update_details);
    }
}
