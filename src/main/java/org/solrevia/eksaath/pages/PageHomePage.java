/*
 * Builds the app's home screen and sends every tap on it to another screen. onCreate wires the
 * toolbar and drawer, then shows one of two headers, chosen by the stored preference
 * "current_header_section": a row of four popular icons or an auto-advancing slider. It then sets
 * up the menu grid, the read-more link, three footer buttons and three flash icons. Grid taps go
 * through openHomeMenuItem, and icon taps go through navigateTo, which turns an action, slug and
 * post type into an Intent. Only the slider mode creates sliderHandler and sliderRunnable, and
 * onPause and onResume stop and restart that timer only when it exists.
 */
package org.solrevia.eksaath.pages;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.HomeOptionAdapter;
import org.solrevia.eksaath.adapters.HomePagerAdapter;
import org.solrevia.eksaath.adapters.NavMenuAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.controllers.AppStorage;
import org.solrevia.eksaath.model.ActionItem;
import org.solrevia.eksaath.model.FlashIcon;
import org.solrevia.eksaath.model.NavItem;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.model.SliderItem;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.views.AksGridView;
import org.solrevia.eksaath.views.AksViewPager;
import org.solrevia.eksaath.views.DrawerActivity;

/**
 * The activity registers itself as the NavigationView listener, but onNavigationItemSelected does
 * nothing. Drawer taps are really handled by the ExpandableListView listeners set in
 * setupDrawerMenu.
 */
@SuppressWarnings("FieldCanBeLocal")
public class PageHomePage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Debug
    private final String LOG_TAG = "PageHomePage";

    // Drawer
    private ExpandableListView drawerList;

    // Slider
    private Runnable sliderRunnable;
    /**
     * Created only in setupHomeSlider, so it stays null when the popular-icons header is shown.
     * onPause and onResume use that null as the sign that there is no timer. It is constructed
     * during onCreate on the main thread, so every posted tick runs on the UI thread.
     */
    private Handler sliderHandler;
    /**
     * Read once from the adapter when the slider is set up, so later changes to the adapter count
     * are not seen by the runnable.
     */
    int slideCount;
    /**
     * Index the runnable moves to on each tick. It is re-read from the pager first, so manual
     * swipes and arrow taps are taken into account.
     */
    int currentSlide;
    private boolean sliderActive = false;

    // Flash icons
    private ImageView flashFirstImage;
    /**
     * This view and the next are filled by Glide in setupFlashIcons. They are fields only so that
     * the loads have a target.
     */
    private ImageView flashSecondImage;
    private ImageView flashThirdImage;

    // Menu dialog
    private Dialog dialog;

    /**
     * Used both as the interval between automatic slide changes and as the wait after any touch or
     * arrow tap before auto-advance resumes.
     */
    int slideDelayMs = 3000;

    /**
     * Reads the drawer entries by inflating navigation_drawer_menu into a Menu that is never
     * shown, then copies each top-level item into a NavItem with its title, id and icon. Items of
     * each sub-menu become children of their parent, and deeper levels are not read. Any exception
     * ends the loop, and the entries built so far are still returned, so a failure midway gives a
     * shorter drawer rather than a crash.
     */
    private List<NavItem> getDrawerMenuItems() {
        List<NavItem> entries = new ArrayList<>();
        try {
            // Build the drawer items from the navigation drawer menu resource
            Menu menu = new PopupMenu(this, null).getMenu();
            getMenuInflater().inflate(R.menu.navigation_drawer_menu, menu);
            if (menu != null) {
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    NavItem navItem = new NavItem();
                    // An item without a title throws here, which ends the whole loop through the
                    // catch below.
                    navItem.setTitle(item.getTitle().toString());
                    navItem.setId(item.getItemId());
                    navItem.setIcon(item.getIcon());

                    if (item.hasSubMenu()) {
                        SubMenu subMenu = item.getSubMenu();
                        for (int j = 0; j < subMenu.size(); j++) {
                            MenuItem subItem = subMenu.getItem(j);
                            NavItem childItem = new NavItem();
                            childItem.setTitle(subItem.getTitle().toString());
                            childItem.setIcon(subItem.getIcon());
                            childItem.setId(subItem.getItemId());
                            navItem.addChild(childItem);
                        }
                    }
                    // The parent is added after its children are attached, so the list keeps the
                    // resource order with children already in place.
                    entries.add(navItem);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return entries;
    }

    /**
     * position is the grid position passed by setupMenuGrid. The order of items in home_page_menu
     * must therefore match these cases. Positions outside 0..6 do nothing.
     */
    public void openHomeMenuItem(int position) {
        // Only the cases that break build an Intent. The dialog cases return before startActivity,
        // so, for example, position 2 shows the games dialog while position 4 starts PageGQNews
        // directly.
        Intent intent;
        switch (position) {

            case 0: // Campaign
                showCampaignDialog();
                return;
            case 1:
                //My Story
                intent = new Intent(this, PageMyStoryCategory.class);
                break;
            case 2: // Games and Quizes
                showGamesDialog();
                return;
            case 3: // Resources
                showResourcesDialog();
                return;
            case 4: // GQ news
                intent = new Intent(this, PageGQNews.class);
                break;
            case 5: // FAQ's
                showFaqDialog();
                return;
            case 6:
                //Merchandise
                intent = new Intent(this, PageMerchandise.class);
                break;
            default:
                return;
        }
        startActivity(intent);

    }

    /**
     * Routes a tap in up to three stages. First, action "external_page" opens url in an outside
     * viewer. Next, a non-empty slug is matched against a fixed table of screens. Last, if no slug
     * matched and action is "internal_page", type is mapped to a code and then to a screen. For
     * example, action "internal_page", slug "x" and type "quiz" give no slug match, so type gives
     * 2, which opens PageGamesNQuizes. compareTo is called on action and slug, so both must be
     * non-null.
     */
    public void navigateTo(String action, String slug, String type, String url){
        Intent intent;
        // Any failure to parse or start the view Intent, such as no app able to open the url, is
        // caught and the tap does nothing.
        if (action.compareTo("external_page") == 0){
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception ex){
                ex.printStackTrace();
                return;
            }
            return;
        }

        // An empty slug skips the slug table and goes straight to type routing.
        if (slug.compareTo("") != 0){
            // Navigate to specific slugs
            switch (slug){
                case "activities":
                    intent = new Intent(this, PageActivities.class);
                    break;
                case "mobilisation-kit":
                    intent = new Intent(this, PageMobilisationKit.class);
                    break;
                case "audio-stories":
                    intent = new Intent(this, PageAudioStories.class);
                    break;
                case "workbooks":
                    intent = new Intent(this, PageWorkbooks.class);
                    break;
                case "updates":
                    intent = new Intent(this, PageUpdates.class);
                    break;
                case "in-the-news":
                    intent = new Intent(this, PageInTheNews.class);
                    break;
                case "games":
                    intent = new Intent(this, PageGames.class);
                    break;
                case "quizzes":
                    intent = new Intent(this, PageGamesNQuizes.class);
                    break;
                case "documents-and-books":
                    intent = new Intent(this, PageDocumentBookCategory.class);
                    break;
                case "audio-visual-resources":
                    intent = new Intent(this, PageAudioVisualResource.class);
                    break;
                case "creative-resources":
                    intent = new Intent(this, PageCreativeResources.class);
                    break;
                case "online-courses":
                    intent = new Intent(this, PageOnlineCourses.class);
                    break;
                case "faqs":
                    intent = new Intent(this, PageFAQs.class);
                    break;
                case "gq-news":
                    intent = new Intent(this, PageGQNews.class);
                    break;
                case "my-story":
                    intent = new Intent(this, PageMyStoryCategory.class);
                    break;
                case "contact-us":
                    intent = new Intent(this, PageContactUs.class);
                    break;
                case "merchadises":
                    intent = new Intent(this, PageMerchandise.class);
                    break;
                default:
                    // Unknown slug: fall back to the internal page type
                    intent = null;
                    break;
            }

            if (intent != null) {
                startActivity(intent);
                return;
            }
        }

        // Any action other than the two known ones, with no slug match, ends here without opening
        // anything.
        if (action.compareTo("internal_page") == 0){
            if (type == null) return;
            if (type.compareTo("") == 0) return;

            // Two-step mapping: type becomes a code private to this method, then the code picks
            // the screen. The codes are unrelated to the grid positions in openHomeMenuItem. For
            // example, "campaign_update" gives 6, which opens PageUpdates.
            int position;
            switch (type){
                case "kishor_varta":
                    position = 3;
                    break;
                case "campaign_update":
                    position = 6;
                    break;
                case "audio_story":
                    position = 8;
                    break;
                case "audio_visual_res":
                    position = 12;
                    break;
                case "listening_to_you":
                    position = 4;
                    break;
                case "online_course":
                    position = 14;
                    break;
                case "faq":
                    position = 15;
                    break;
                case "game":
                    position = 1;
                    break;
                case "mobilisation_kit":
                    position = 7;
                    break;
                case "quiz":
                    position = 2;
                    break;
                case "workbook":
                    position = 9;
                    break;
                case "document_and_book":
                    position = 11;
                    break;
                case "in_the_news":
                    position = 10;
                    break;
                case "gq_news":
                    position = 16;
                    break;
                case "creative_resource":
                    position = 13;
                    break;
                case "my_story":
                    position = 17;
                    break;
                case "campaign_activity":
                    position = 5;
                    break;
                case "page":
                    position = 0;
                    break;
                // An unknown type gives -1, which the second switch treats as "do nothing".
                default:
                    position = -1;
                    break;
            }

            switch (position){
                // Generic pages are shown by PagePostDetail using the same slug and the fixed type
                // "page". This case starts its own activity and returns early.
                case 0: // open page details
                    intent = new Intent(this, PagePostDetail.class);
                    intent.putExtra("slug", slug);
                    intent.putExtra("type", "page");
                    startActivity(intent);
                    return;
                case 17: // my story
                    intent = new Intent(this, PageMyStoryCategory.class);
                    break;
                case 16: // gq news
                    intent = new Intent(this, PageGQNews.class);
                    break;
                case 15: // faq
                    intent = new Intent(this, PageFAQs.class);
                    break;
                case 14: // online course
                    intent = new Intent(this, PageOnlineCourses.class);
                    break;
                case 13: // creative resources
                    intent = new Intent(this, PageCreativeResources.class);
                    break;
                case 12: // audio visual resources
                    intent = new Intent(this, PageAudioVisualResource.class);
                    break;
                case 11: // documents and books
                    intent = new Intent(this, PageDocumentBookCategory.class);
                    break;
                case 10: // in the news
                    intent = new Intent(this, PageInTheNews.class);
                    break;
                case 9: // workbook
                    intent = new Intent(this, PageWorkbooks.class);
                    break;
                case 8: // audio story
                    intent = new Intent(this, PageAudioStories.class);
                    break;
                case 7: // mobilisation kit
                    intent = new Intent(this, PageMobilisationKit.class);
                    break;
                case 6: // campaign update
                    intent = new Intent(this, PageUpdates.class);
                    break;
                case 5: // campaign activity
                    intent = new Intent(this, PageActivities.class);
                    break;
                case 4: // listening to you
                    intent = new Intent(this, PageListeningToYou.class);
                    break;
                case 3: // kishor varta
                    intent = new Intent(this, PageKishorVarta.class);
                    break;
                case 2: // quiz
                    intent = new Intent(this, PageGamesNQuizes.class);
                    break;
                case 1: // game
                    // A game is looked up in the local database by slug and its stored URL is
                    // opened outside the app. A missing post or URL throws inside the try and the
                    // tap is silently dropped.
                    Post data = DbManager.getInstance(this).loadGameBySlug(slug);
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getCustomFields().getUrl()));
                        startActivity(intent);
                    } catch (Exception ex){
                        ex.printStackTrace();
                        return;
                    }
                    return;
                default:
                    return;
            }

            // Reached only by the codes that set an Intent and break, codes 2 to 17.
            startActivity(intent);
            return;
        }
    }

    /**
     * Returns true to mark the item handled without acting on it.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Links the read-more text under the header to the about-the-app screen.
     */
    public void setupReadMoreButton(){
        TextView readMore = findViewById(R.id.btnReadMore);
        readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PageHomePage.this, PageAboutTheApp.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Wires the three footer texts to fixed screens. They are independent of the data-driven icons
     * and the menu grid.
     */
    public void setupFooterButtons(){
        TextView footerMerchandise = findViewById(R.id.btnFooterLeft);

        footerMerchandise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PageHomePage.this, PageMerchandise.class);
                startActivity(intent);
            }
        });

        TextView footerNewsUpdates = findViewById(R.id.btnFooterMiddle);

        footerNewsUpdates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PageHomePage.this, PageUpdates.class);
                startActivity(intent);
            }
        });

        TextView footerCourses = findViewById(R.id.btnFooterRight);

        footerCourses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PageHomePage.this, PageCourses.class);
                // The course screen gets its title and address from string resources, not from the
                // database.
                intent.putExtra("title", getResources().getString(R.string.page_course));
                intent.putExtra("url", getResources().getString(R.string.data_course_url));
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the drawer's expandable list from getDrawerMenuItems. A group tap toggles that group
     * and then asks DrawerActivity to open a page for its id, and the drawer closes only when that
     * call returns true. A child tap does the same through openPage.
     */
    public void setupDrawerMenu(){
        drawerList = findViewById(R.id.expLstNavMenu);
        List<NavItem> listData = getDrawerMenuItems();

        NavMenuAdapter adapter = new NavMenuAdapter(this,  listData);
        drawerList.setAdapter(adapter);

        drawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The listener returns true below, which suppresses ExpandableListView's own
                // expand and collapse, so this toggle is the only one that happens.
                if (drawerList.isGroupExpanded(groupPosition)) {
                    drawerList.collapseGroup(groupPosition);
                } else {
                    drawerList.expandGroup(groupPosition);
                }

                // When no page is started, the drawer stays open, so the group just expanded
                // remains visible.
                if(DrawerActivity.getInstance().startPageForId(id, PageHomePage.this)){
                    final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                }

                Log.d(LOG_TAG, "GOURP CLICKED: " + id);
                return true;
            }
        });

        drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Log.d(LOG_TAG, "id: " + id) ;
                // Child taps use openPage rather than startPageForId. Returning false leaves the
                // list's default child-click handling in place.
                if(DrawerActivity.getInstance().openPage(id, PageHomePage.this)){
                    final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                }
                return false;
            }

        });
    }

    /**
     * Sets up the slider: slides come from the database, a Handler loop advances one page every
     * slideDelayMs with wrap-around, and touches on the pager or arrows pause or restart that
     * loop. The lint warning is suppressed because these touch listeners never call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupHomeSlider(){
        // Slider
        final AksViewPager slider = findViewById(R.id.homePageSlider);
        final TabLayout tabdots = findViewById(R.id.tabDots);

        slider.setScrollDurationFactor(2.0);
        slider.setPagingEnabled(true);
        // With autoRefresh true, the dots rebuild whenever the pager's adapter is set or changes,
        // so they appear once the adapter is assigned below.
        tabdots.setupWithViewPager(slider, true);

        if (slider != null) {
            List<SliderItem> sliderItems = DbManager.getInstance(this).loadSliders();
            slider.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), this, sliderItems));
            // Keeps up to three slides on each side of the visible one alive, so nearby slides are
            // not recreated while the timer scrolls through them.
            slider.setOffscreenPageLimit(3);

            sliderHandler = new Handler();
            // With 4 slides, the ticks go 0,1,2,3,0. With 0 slides, slideCount - 1 is -1, so the
            // wrap test is always true and the index stays 0.
            slideCount = slider.getAdapter().getCount();
            sliderRunnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        currentSlide = slider.getCurrentItem();
                        // At the last index the slider jumps back to the first with a smooth
                        // scroll rather than stopping.
                        if (currentSlide >= slideCount - 1) {
                            currentSlide = 0;
                        } else {
                            currentSlide++;
                        }

                        slider.setCurrentItem(currentSlide, true);
                        Log.d(LOG_TAG, "Homepage Slider, Current Fragment: " + currentSlide);

                        // The runnable reposts itself, which keeps the loop going, and
                        // removeCallbacks elsewhere is how it is paused. An exception skips this
                        // repost, so the loop stops until a touch, an arrow tap or onResume posts
                        // it again.
                        sliderHandler.postDelayed(sliderRunnable, slideDelayMs);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            };

            // The first automatic change happens one full delay after setup.
            sliderHandler.postDelayed(sliderRunnable, slideDelayMs);

            slider.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN and ACTION_UP are handled. A cancelled gesture
                    // (ACTION_CANCEL) does not restart the timer, which then waits for the next
                    // ACTION_UP, arrow touch or onResume.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Block timer, when touched
                            sliderHandler.removeCallbacks(sliderRunnable);
                            break;
                        case MotionEvent.ACTION_UP:
                            // restart timer, action finished
                            sliderHandler.postDelayed(sliderRunnable, slideDelayMs);
                    }
                    // The event is passed on to the pager's own handling, so swiping still works,
                    // and its result is returned.
                    return slider.onTouchEvent(event);
                }
            });
        }

        // Forward touches on the pager dots to the slider
        tabdots.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the dots also handle the event after the pager has seen it.
                slider.onTouchEvent(event);
                return false;
            }
        });

        final ImageView arrowLeft = findViewById(R.id.sliderArrowLeft);
        // Every touch event on the arrow (down, move and up) passes the event to the pager and
        // resets the countdown. Returning false lets the click listener below still fire.
        arrowLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slider.onTouchEvent(event);
                sliderHandler.removeCallbacks(sliderRunnable);
                sliderHandler.postDelayed(sliderRunnable, slideDelayMs);
                return false;
            }
        });

        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOG_TAG, "Current page: " + slider.getCurrentItem());
                // The left arrow stops at the first slide and does not wrap, unlike the timer.
                if (slider.getCurrentItem() != 0){
                    slider.setCurrentItem((slider.getCurrentItem() - 1));
                }

                // Restarts the countdown so the next automatic change waits a full delay after the
                // manual one.
                sliderHandler.removeCallbacks(sliderRunnable);
                sliderHandler.postDelayed(sliderRunnable, slideDelayMs);
            }
        });

        final ImageView arrowRight = findViewById(R.id.sliderArrowRight);
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow stops at the last slide. With 4 slides at index 3, 3 + 1 equals
                // the count 4, so nothing moves.
                if ((slider.getCurrentItem() + 1) != slider.getAdapter().getCount()){
                    slider.setCurrentItem((slider.getCurrentItem() + 1));
                }
                sliderHandler.removeCallbacks(sliderRunnable);
                sliderHandler.postDelayed(sliderRunnable, slideDelayMs);
            }
        });

        arrowRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slider.onTouchEvent(event);
                sliderHandler.removeCallbacks(sliderRunnable);
                sliderHandler.postDelayed(sliderRunnable, slideDelayMs);
                return false;
            }
        });
    }

    /**
     * Shows a one-entry list in an AlertDialog and stores it in the dialog field, which always
     * holds the most recent dialog. A tap starts an activity without dismissing the dialog, so it
     * is still showing on return.
     */
    public void showFaqDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ListView list = new ListView(this);
        String[] linkItems = new String[]{
                getResources().getString(R.string.page_gender_pedia_faqs)
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,android.R.id.text1,linkItems);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Positions are indexes into linkItems, so the array order and these cases must
                // change together.
                switch (position){
                    case 0: //FAQs
                        intent = new Intent(PageHomePage.this,PageFAQs.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });

        builder.setView(list);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Offers two entries, games and quizzes, which open the same screens as the "games" and
     * "quizzes" slugs in navigateTo.
     */
    public void showGamesDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ListView list = new ListView(this);
        String[] linkItems = new String[]{
                getResources().getString(R.string.page_games),
                getResources().getString(R.string.page_quizes)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,android.R.id.text1,linkItems);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position){
                    case 0: //Game
                        intent = new Intent(PageHomePage.this,PageGames.class);
                        break;
                    case 1: //Quiz
                        intent = new Intent(PageHomePage.this,PageGamesNQuizes.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });

        builder.setView(list);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Lists four resource screens. Only the creative-resources entry adds an extra, a fixed
     * category title.
     */
    public void showResourcesDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ListView list = new ListView(this);
        String[] linkItems = new String[]{
                getResources().getString(R.string.page_document_book),
                getResources().getString(R.string.page_audio_video_res),
                getResources().getString(R.string.page_creative_resources),
                getResources().getString(R.string.page_online_courses)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,android.R.id.text1,linkItems);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position){
                    case 0: //Document and book
                        intent = new Intent(PageHomePage.this,PageDocumentBookCategory.class);
                        break;
                    case 1: //Audio Visual
                        intent = new Intent(PageHomePage.this,PageAudioVisualResource.class);
                        break;
                    case 2: //Creative Resource
                        intent = new Intent(PageHomePage.this,PageCreativeResources.class);
                        intent.putExtra("categoryTitle","Boy's World");
                        break;

                    case 3: //Online Courses
                       intent = new Intent(PageHomePage.this,PageOnlineCourses.class);
                       break;

                    default:
                        return;
                }
                startActivity(intent);
            }
        });

        builder.setView(list);
        dialog = builder.create();
        dialog.show();
    }
    /**
     * Lists six campaign screens in the order of linkItems. The second entry opens the generic
     * page viewer for slug "samanta-saathi", the same way navigateTo handles post type "page".
     */
    public void showCampaignDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final ListView list = new ListView(this);
        String[] linkItems = new String[]{
                getResources().getString(R.string.page_ek_saath_campaign_about),
                getResources().getString(R.string.page_ek_saath_campaign_samanta_saathi),
                getResources().getString(R.string.page_ek_saath_campaign_activities),
                getResources().getString(R.string.page_ek_saath_campaign_resources),
                getResources().getString(R.string.page_ek_saath_campaign_update),
                getResources().getString(R.string.page_ek_saath_campaign_in_the_news)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,android.R.id.text1,linkItems);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position){
                    case 0: // about the campaign
                        intent = new Intent(PageHomePage.this,PageAboutCampaign.class);
                        break;
                    case 1: // samanta saathi
                        intent = new Intent(PageHomePage.this,PagePostDetail.class);
                        intent.putExtra("slug", "samanta-saathi");
                        intent.putExtra("type", "page");
                        break;
                    case 2: // activities
                        intent = new Intent(PageHomePage.this,PageActivities.class);
                        break;
                    case 3: //ek saath resources
                        intent = new Intent(PageHomePage.this,PageEkSaathResource.class);
                        break;

                    case 4: // updates
                        intent = new Intent(PageHomePage.this,PageUpdates.class);
                        break;
                    case 5: // in the news
                        intent = new Intent(PageHomePage.this,PageInTheNews.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });

        builder.setView(list);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Fills four fixed icon slots from the database list by index. Each slot is loaded in its own
     * try, so a missing item or a failed image leaves that slot blank and the next slot is still
     * filled. Click handlers check the list size at tap time. They pass a null type, so only
     * external links and known slugs can navigate, and an unknown internal slug does nothing.
     */
    public void setupPopularIcons(){
        List<ActionItem> actions = DbManager.getInstance(this).loadPopularIcons();


        // First Icon
        final ImageView icon1 = findViewById(R.id.ivIconFirst);
        TextView label = findViewById(R.id.tvIconFirst);
        // An empty list leaves every slot without title or image, as fewer than four items leave
        // the later slots.
        if (actions.size() > 0)
            label.setText(Utility.toSpanned(actions.get(0).getTitle()));

        try {
            label.setText(Utility.toSpanned(actions.get(0).getTitle()));
            // The image is read by file name through AppStorage, not from the network as with the
            // flash icons.
            Bitmap image = AppStorage.getInstance(this).loadImage(actions.get(0).getFilename());
            icon1.setImageBitmap(image);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // The listener captures the list itself, so it reads whatever the list holds when the tap
        // happens.
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slot without an icon of its own does nothing.
                if (actions.size() <= 0)
                    return;
                ActionItem icon = actions.get(0);
                navigateTo(icon.getClickAction(), icon.getInternalPageSlug(), null, icon.getUrl());
            }
        });

        // Second Icon
        final ImageView icon2 = findViewById(R.id.ivIconSecond);
        label = findViewById(R.id.tvIconSecond);
        try {
            label.setText(Utility.toSpanned(actions.get(1).getTitle()));
            Bitmap image = AppStorage.getInstance(this).loadImage(actions.get(1).getFilename());
            icon2.setImageBitmap(image);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A list of one item or fewer has no second entry, so this slot ignores taps.
                if (actions.size() <= 1)
                    return;
                ActionItem icon = actions.get(1);
                navigateTo(icon.getClickAction(), icon.getInternalPageSlug(), null, icon.getUrl());
            }
        });

        // Third Icon
        final ImageView icon3 = findViewById(R.id.ivIconThird);
        label = findViewById(R.id.tvIconThird);
        try {
            label.setText(Utility.toSpanned(actions.get(2).getTitle()));
            Bitmap image = AppStorage.getInstance(this).loadImage(actions.get(2).getFilename());
            icon3.setImageBitmap(image);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actions.size() <= 2)
                    return;
                ActionItem icon = actions.get(2);
                navigateTo(icon.getClickAction(), icon.getInternalPageSlug(), null, icon.getUrl());
            }
        });

        // Last Icon
        final ImageView icon4 = findViewById(R.id.ivIconFourth);
        label = findViewById(R.id.tvIconFourth);
        try {
            label.setText(Utility.toSpanned(actions.get(3).getTitle()));

            Bitmap image = AppStorage.getInstance(this).loadImage(actions.get(3).getFilename());
            icon4.setImageBitmap(image);

        } catch (Exception ex){
            ex.printStackTrace();
        }

        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actions.size() <= 3)
                    return;
                ActionItem icon = actions.get(3);
                navigateTo(icon.getClickAction(), icon.getInternalPageSlug(), null, icon.getUrl());
            }
        });
    }

    /**
     * Fills three fixed flash slots by index: the title from the item and the image loaded by
     * Glide from its filename, used as a URL. Unlike the popular icons, taps pass the linked
     * internal page's post type, so navigateTo can fall back to type routing when the slug is not
     * in its table. The handlers index the list directly, with no size check.
     */
    public void setupFlashIcons(){
        final List<FlashIcon> flashIcons = DbManager.getInstance(this).loadFlashIcons();

        flashFirstImage = findViewById(R.id.ivFlashFirst);
        TextView tvIconFirst = findViewById(R.id.tvFlashIconFirst);

        LinearLayout llFirstContainer = findViewById(R.id.llFirstFlashContainer);
        llFirstContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashIcon icon = flashIcons.get(0);
                // getInternalPage().getPostType() supplies the type for navigateTo's last stage,
                // used when the slug is empty or unknown.
                navigateTo(icon.getClickAction(), icon.getInternalPageSlug(), icon.getInternalPage().getPostType(), icon.getUrl());
            }
        });

        try {
            tvIconFirst.setText(Utility.toSpanned(flashIcons.get(0).getTitle()));
            String imageUrl = flashIcons.get(0).getFilename();
            // A null or empty filename skips loading, and the view keeps whatever the layout gave
            // it.
            if (imageUrl != null) {
                if (imageUrl.compareTo("") != 0){
                    try {
                        // Glide.with(this) ties the request to this activity's lifecycle.
                        // DiskCacheStrategy.ALL caches both the source and resized images, the
                        // loading drawable shows meanwhile, and image_not_found replaces a failed
                        // load.
                        Glide.with(this).load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.loading)
                                .error(R.drawable.image_not_found)
                                .into(flashFirstImage);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        flashSecondImage = findViewById(R.id.ivFlashMiddle);
        TextView tvIconSecond = findViewById(R.id.tvFlashIconSecond);

        LinearLayout llSecondContainer = findViewById(R.id.llSecondFlashContainer);
        llSecondContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashIcon icon = flashIcons.get(1);
                navigateTo(icon.getClickAction(), icon.getInternalPageSlug(), icon.getInternalPage().getPostType(), icon.getUrl());
            }
        });

        try {
            tvIconSecond.setText(Utility.toSpanned(flashIcons.get(1).getTitle()));
            String imageUrl = flashIcons.get(1).getFilename();
            if (imageUrl != null) {
                if (imageUrl.compareTo("") != 0){
                    try {
                        Glide.with(this).load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.loading)
                                .error(R.drawable.image_not_found)
                                .into(flashSecondImage);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        flashThirdImage = findViewById(R.id.ivFlashLast);
        TextView tvIconThird = findViewById(R.id.tvFlashIconThird);

        LinearLayout llThirdContainer = findViewById(R.id.llThirdFlashContainer);
        llThirdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashIcon icon = flashIcons.get(2);
                navigateTo(icon.getClickAction(), icon.getInternalPageSlug(), icon.getInternalPage().getPostType(), icon.getUrl());
            }
        });

        try {
            tvIconThird.setText(Utility.toSpanned(flashIcons.get(2).getTitle()));
            String imageUrl = flashIcons.get(2).getFilename();
            if (imageUrl != null) {
                if (imageUrl.compareTo("") != 0){
                    try {
                        Glide.with(this).load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.loading)
                                .error(R.drawable.image_not_found)
                                .into(flashThirdImage);
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Back closes an open drawer first and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below and in the setup methods.
        setContentView(R.layout.page_home_page);

        // Toolbar setup
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Clears any icon already on the toolbar. The drawer toggle created below installs its own
        // navigation indicator on this toolbar.
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);

        // UI element visibility
        LinearLayout llPopularIcons = findViewById(R.id.llPopularIconsContainer);
        RelativeLayout rlSliderContainer = findViewById(R.id.rlSliderContainer);

        // Navigation Drawer
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        setupDrawerMenu();

        // Switch between Popular Icons and Slider
        if  (AppStorage.getInstance(this).getPreference("current_header_section").compareTo("popular-icons") == 0){
            setupPopularIcons();
            rlSliderContainer.setVisibility(View.GONE);
        } else {
            setupHomeSlider();
            llPopularIcons.setVisibility(View.GONE);
        }

        // Home Page Menu
        setupMenuGrid();
        setupReadMoreButton();
        setupFooterButtons();
        setupFlashIcons();
    }

    /**
     * Returns true without inflating anything, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the slide timer so pages do not change while the screen is not in the foreground.
     */
    @Override
    public void onPause(){
        super.onPause();

        // The slider timer only exists when the slider header is shown
        if (sliderHandler != null) {
            sliderHandler.removeCallbacks(sliderRunnable);
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Restarts the timer that onPause stopped; removing it first keeps a single cycle.
        if (sliderHandler != null) {
            sliderHandler.removeCallbacks(sliderRunnable);
            sliderHandler.postDelayed(sliderRunnable, slideDelayMs);
        }
    }

    /**
     * The grid is filled from getHomeMenuItems, and each tap passes its position to
     * openHomeMenuItem. The item order in home_page_menu is therefore the contract between the
     * two.
     */
    public void setupMenuGrid(){
        AksGridView gridView = findViewById(R.id.agvMenuOptions);
        if (gridView != null) {

            List<NavItem> listData = getHomeMenuItems();
            HomeOptionAdapter adapter = new HomeOptionAdapter(this,  listData);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openHomeMenuItem(position);
                }
            });
        }
    }

    /**
     * Same conversion as getDrawerMenuItems but flat: sub-menus are ignored. An exception returns
     * the items built so far, which also shortens the grid and shifts the positions
     * openHomeMenuItem sees.
     */
    public List<NavItem> getHomeMenuItems(){
        List<NavItem> entries = new ArrayList<>();
        try {
            Menu menu = new PopupMenu(this, null).getMenu();
            getMenuInflater().inflate(R.menu.home_page_menu, menu);

            if (menu != null) {
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    NavItem navItem = new NavItem();
                    navItem.setTitle(item.getTitle().toString());
                    navItem.setIcon(item.getIcon());
                    navItem.setId(item.getItemId());
                    entries.add(navItem);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return entries;
    }
}
