/*
 * Shows one of two fixed merchandise catalogues in an expandable list, chosen by the "slug" string
 * extra the activity is started with. Each catalogue method builds five titled TextSection groups.
 * It then attaches to each group an Image list built from drawable resource ids, so the catalogue
 * content is compiled into the app rather than read from the database. The matching setup method
 * hands the groups to a MerchandiseAdapter, expands every group, and registers click and layout
 * listeners that call the height helper in Utility. The up arrow and the exit slide animation are
 * handled the same way as on the other pages.
 */
package org.solrevia.eksaath.pages;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.MerchandiseAdapter;
import org.solrevia.eksaath.model.Image;
import org.solrevia.eksaath.model.TextSection;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageMerchandiseDetail extends DrawerActivity{

    /**
     * Tag for the debug log lines written by both layout change listeners.
     */
    private final String logTag = "PgMrchndsDtl";

    /**
     * Assigned in onCreate before either setup method runs; both setup methods and their listeners
     * dereference it.
     */
    private ExpandableListView expandableListView;


    /**
     * Returns three Image entries whose only data is a drawable id, in list order. A fresh Image
     * is created before each add, because reusing one object would put the same instance in the
     * list several times, all carrying the last id set.
     */
    private List<Image> menEngageMugs(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.men_engage_mug_1);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_mug_2);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_mug_3);
        images.add(image);

        return images;
    }

    /**
     * Seven poster images, numbered one to seven in list order; list order is the order the
     * adapter receives them.
     */
    private List<Image> dekhBhaiPosters(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.men_engage_dekh_bhai_1);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_dekh_bhai_2);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_dekh_bhai_3);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_dekh_bhai_4);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_dekh_bhai_5);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_dekh_bhai_6);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_dekh_bhai_7);
        images.add(image);
        return images;
    }

    /**
     * Five poster images, built the same way as the lists above.
     */
    private List<Image> stopBullshitPosters(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.men_engage_stop_bullshit_1);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_stop_bullshit_2);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_stop_bullshit_3);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_stop_bullshit_4);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_stop_bullshit_5);
        images.add(image);

        return images;
    }

    /**
     * Four badge images, in numbered order.
     */
    private List<Image> ekSaathBadges(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.ek_saath_badge_1);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.ek_saath_badge_2);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.ek_saath_badge_3);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.ek_saath_badge_4);
        images.add(image);

        return images;
    }

    /**
     * One-element list, so this group holds a single image.
     */
    private List<Image> ekSaathBags(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.ek_saath_bag_1);
        images.add(image);

        return images;
    }


    /**
     * One-element list, so this group holds a single image.
     */
    private List<Image> ekSaathCaps(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.ek_saath_cap_1);
        images.add(image);

        return images;
    }

    /**
     * One-element list, so this group holds a single image.
     */
    private List<Image> ekSaathMugs(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.ek_saath_mug_1);
        images.add(image);

        return images;
    }

    /**
     * Five T-shirt images, in numbered order.
     */
    private List<Image> menEngageTShirts(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.men_engage_t_shirt_1);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_t_shirt_2);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_t_shirt_3);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_t_shirt_4);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_t_shirt_5);
        images.add(image);

        return images;
    }

    /**
     * One-element list holding the only T-shirt image of this catalogue.
     */
    private List<Image> ekSaathTShirts(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.ek_saath_t_shirt);
        images.add(image);

        return images;
    }

    /**
     * Three postcard images, in numbered order.
     */
    private List<Image> postcards(){
        List<Image> images = new ArrayList<Image>();
        /*Images*/
        Image image = new Image();
        image.setId(R.drawable.men_engage_postcard_1);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_postcard_2);
        images.add(image);

        image = new Image();
        image.setId(R.drawable.men_engage_postcard_3);
        images.add(image);

        return images;
    }


    /**
     * Prepare all the merchandise group items for the Menengage Delhi Merchandise
     * @return a list of merchandise items for the Menengage Delhi Merchandise
     */
    private List<TextSection> delhiMerchandiseGroups() {
        //Prepare header group

        List<TextSection> textSecs = new ArrayList<TextSection>();
        // Sections are added in this order and image lists are attached below by index 0 to 4.
        // Inserting, removing or reordering a section here shifts which images land under which
        // heading, and fewer than five sections makes the get calls throw.
        TextSection textSection = new TextSection();
        textSection.setEnText("Men Engage Mugs");
        textSecs.add(textSection);

        textSection = new TextSection();
        textSection.setEnText("MenEngage Postcards");
        textSecs.add(textSection);

        textSection = new TextSection();
        textSection.setEnText("Posters: Dekh Bhai");
        textSecs.add(textSection);


        textSection = new TextSection();
        textSection.setEnText("Posters: Stop Bullshit");
        textSecs.add(textSection);

        textSection = new TextSection();
        textSection.setEnText("T-shirts");
        textSecs.add(textSection);

        /*Images*/
        textSecs.get(0).setImages(menEngageMugs());
        // With the lists above, the five groups hold 3, 3, 7, 5 and 5 images.
        textSecs.get(1).setImages(postcards());
        textSecs.get(2).setImages(dekhBhaiPosters());
        textSecs.get(3).setImages(stopBullshitPosters());
        textSecs.get(4).setImages(menEngageTShirts());



        return textSecs;
    }


    /**
     * Prepare all the merchandise group items for the Ek Saath Merchandise
     * @return a list of merchandise items for the Ek Saath Merchandise
     */
    private List<TextSection> ekSaathMerchandiseGroups() {
        //Prepare header group

        List<TextSection> textSecs = new ArrayList<TextSection>();
        // Same ordering rule as the Delhi groups: the image lists are attached by index, so the
        // add order here must match the get indexes below.
        TextSection textSection = new TextSection();
        textSection.setEnText("Ek Saath Badges");
        textSecs.add(textSection);

        textSection = new TextSection();
        textSection.setEnText("Ek Saath Bags");
        textSecs.add(textSection);

        textSection = new TextSection();
        textSection.setEnText("Ek Saath Caps");
        textSecs.add(textSection);


        textSection = new TextSection();
        textSection.setEnText("Ek Saath Mugs");
        textSecs.add(textSection);

        textSection = new TextSection();
        textSection.setEnText("T shirts");
        textSecs.add(textSection);

        /*Images*/
        textSecs.get(0).setImages(ekSaathBadges());
        // With the lists above, the five groups hold 4, 1, 1, 1 and 1 images.
        textSecs.get(1).setImages(ekSaathBags());
        textSecs.get(2).setImages(ekSaathCaps());
        textSecs.get(3).setImages(ekSaathMugs());
        textSecs.get(4).setImages(ekSaathTShirts());


        return textSecs;
    }


    /**
     * Connects the Delhi catalogue to expandableListView. The groups list is final so the
     * anonymous layout listener can read its size.
     */
    private void setupDelhiMerchandise(){
        final List<TextSection> groups = delhiMerchandiseGroups();


        MerchandiseAdapter adapter = new MerchandiseAdapter(this, groups);
        expandableListView.setAdapter(adapter);

        // Every group starts expanded; with five groups this calls expandGroup for positions 0 to
        // 4.
        for(int i=0; i < groups.size(); i++)
            expandableListView.expandGroup(i);

        // On a header tap the group position goes to Utility.setExpandableListViewHeight first.
        // Returning false leaves the list's default expand or collapse handling in place.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                Utility.setExpandableListViewHeight(expandableListView, groupPosition);
                return false;
            }
        });
        // Runs after each layout pass. When the measured height is under 150 pixels and there are
        // groups, the height helper is called once for each group that is currently expanded. For
        // example, a height of 120 with all five groups expanded gives five calls, while any
        // height of 150 or more gives none.
        expandableListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                Log.d(logTag, "Measured Height: " + expandableListView.getMeasuredHeight());
                if( expandableListView.getMeasuredHeight() < 150 && groups.size() > 0) {
                    for(int i = 0; i < groups.size() ; i++){
                        if(expandableListView.isGroupExpanded(i)) {
                            Utility.setExpandableListViewHeight(expandableListView, i);
                        }
                    }
                }
            }
        });

        // Hide the default group and child indicators
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildIndicator(null);
        // Transparent child and group dividers with zero height remove the separator lines between
        // rows.
        expandableListView.setChildDivider(getResources().getDrawable(
                android.R.color.transparent));
        expandableListView.setDivider(getResources().getDrawable(
                android.R.color.transparent));
        expandableListView.setDividerHeight(0);

    }

    /**
     * Same setup as setupDelhiMerchandise, but with the Ek Saath groups; a change to the listeners
     * or styling in one method has to be repeated in the other.
     */
    private void setupEkSaathMerchandise(){
        final List<TextSection> groups = ekSaathMerchandiseGroups();


        MerchandiseAdapter adapter = new MerchandiseAdapter(this, groups);
        expandableListView.setAdapter(adapter);

        for(int i=0; i < groups.size(); i++)
            expandableListView.expandGroup(i);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                Utility.setExpandableListViewHeight(expandableListView, groupPosition);
                return false;
            }
        });
        // Same rule as the Delhi listener: below 150 pixels, the height helper runs once for each
        // expanded group.
        expandableListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                Log.d(logTag, "Measured Height: " + expandableListView.getMeasuredHeight());
                if( expandableListView.getMeasuredHeight() < 150 && groups.size() > 0) {
                    for(int i = 0; i < groups.size() ; i++){
                        if(expandableListView.isGroupExpanded(i)) {
                            Utility.setExpandableListViewHeight(expandableListView, i);
                        }
                    }
                }
            }
        });

        // Hide the default group and child indicators
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(
                android.R.color.transparent));
        expandableListView.setDivider(getResources().getDrawable(
                android.R.color.transparent));
        expandableListView.setDividerHeight(0);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById below, otherwise elvAssets cannot be found.
        setContentView(R.layout.page_mechandise_detail);
        ActionBar actionBar = getSupportActionBar();
        // Enables the up arrow, whose taps reach onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        String title =  getIntent().getStringExtra("slug");
        expandableListView = findViewById(R.id.elvAssets);
        // Only these two exact, case-sensitive titles match; any other slug leaves the list
        // without an adapter and the page empty.
        switch(title){
            case "MenEngage Delhi Merchandise":
                setupDelhiMerchandise();
                break;
            case "Ek Saath Merchandise":
                setupEkSaathMerchandise();
                break;

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like the back button instead of starting a parent activity.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // isFinishing is true only when the activity is being closed, so the slide animation is
        // not applied when another page is opened on top of this one.
        super.onPause();
        //exiting activity transition

        if (this.isFinishing())
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

}
