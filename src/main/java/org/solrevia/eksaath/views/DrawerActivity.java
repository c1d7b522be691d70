/*
 * Provides a base activity that puts each page's layout inside a shared drawer layout, and fills
 * an expandable list in that drawer from the navigation menu resource. Calling setContentView
 * builds the base layout, places the page layout in its content frame, sets up the toolbar, and
 * then calls setupNavigationMenu. setupNavigationMenu loads the entries through loadMenuItems and
 * attaches the click listeners. Group and child clicks pass the id that the list reports to
 * startPageForId, which maps a menu id to a page activity and starts it. closeDrawer depends on
 * the drawerLayout field that setContentView assigns.
 */
package org.solrevia.eksaath.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.NavMenuAdapter;
import org.solrevia.eksaath.model.NavItem;
import org.solrevia.eksaath.pages.PageAboutCampaign;
import org.solrevia.eksaath.pages.PageAboutTheApp;
import org.solrevia.eksaath.pages.PageActivities;
import org.solrevia.eksaath.pages.PageAudioVisualResource;
import org.solrevia.eksaath.pages.PageContactUs;
import org.solrevia.eksaath.pages.PageCourses;
import org.solrevia.eksaath.pages.PageCreativeResources;
import org.solrevia.eksaath.pages.PageDocumentBookCategory;
import org.solrevia.eksaath.pages.PageEkSaathResource;
import org.solrevia.eksaath.pages.PageFAQs;
import org.solrevia.eksaath.pages.PageGQNews;
import org.solrevia.eksaath.pages.PageGames;
import org.solrevia.eksaath.pages.PageGamesNQuizes;
import org.solrevia.eksaath.pages.PageInTheNews;
import org.solrevia.eksaath.pages.PageMerchandise;
import org.solrevia.eksaath.pages.PageMyStoryCategory;
import org.solrevia.eksaath.pages.PageOnlineCourses;
import org.solrevia.eksaath.pages.PagePostDetail;
import org.solrevia.eksaath.pages.PageUpdates;

public class DrawerActivity extends AppCompatActivity  {

    private ExpandableListView expandableMenu;
    /**
     * Both the adapter and the item list it shows are assigned in setupNavigationMenu and stay
     * null until then.
     */
    private NavMenuAdapter menuAdapter;
    private List<NavItem> menuItems;
    /**
     * getInstance fills this static field on its first call and returns it on later calls, so it
     * outlives any single activity.
     */
    private static DrawerActivity instance;
    /**
     * This is the root view inflated in setContentView; it is null before that call, which is why
     * closeDrawer checks it.
     */
    private DrawerLayout drawerLayout;

    // Builds the drawer entries from the navigation menu resource, including sub menus as children.
    private List<NavItem> loadMenuItems() {
        List<NavItem> items = new ArrayList<>();
        try {
            // The PopupMenu only supplies an empty Menu to inflate the resource into; it is never
            // shown here.
            PopupMenu popupMenu = new PopupMenu(this, null);
            Menu menu = popupMenu.getMenu();
            this.getMenuInflater().inflate(R.menu.navigation_drawer_menu, menu);
            if (null != menu) {
                // Only two levels are read: top-level items become groups, and items of their sub
                // menu become children. A sub menu inside a sub menu is not walked.
                for (int ctr = 0; ctr < menu.size(); ctr++) {
                    MenuItem item = menu.getItem(ctr);
                    NavItem navItem = new NavItem();
                    navItem.setTitle(item.getTitle().toString());
                    navItem.setId(item.getItemId());
                    navItem.setIcon(item.getIcon());
                    if (item.hasSubMenu()) {
                        SubMenu subMenu = item.getSubMenu();
                        for (int subCtr = 0; subCtr < subMenu.size(); subCtr++) {
                            MenuItem subMenuItem = subMenu.getItem(subCtr);
                            NavItem subNavItem = new NavItem();
                            subNavItem.setTitle(subMenuItem.getTitle().toString());
                            subNavItem.setIcon(subMenuItem.getIcon());
                            subNavItem.setId(subMenuItem.getItemId());
                            navItem.addChild(subNavItem);
                        }
                    }
                    items.add(navItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Returns the same object on every call after the first one, which creates it with the plain
     * constructor.
     */
    public static DrawerActivity getInstance() {
        if (null == instance) {
            instance = new DrawerActivity();
        }
        return instance;
    }

    /**
     * Maps a menu item id to the activity it opens and starts it from the given context. It
     * returns true when a page was started and false for any id without a case. Example: nav_games
     * builds an intent for PageGames, starts it and returns true. The long id is cast to int to
     * match the int resource ids in the cases.
     */
    public boolean startPageForId(long id, Context context) {
        Intent intent;
        switch ((int) id) {
            case R.id.nav_course:
                intent = new Intent(context, PageCourses.class);
                break;
            case R.id.nav_g_q_news:
                intent = new Intent(context, PageGQNews.class);
                break;
            case R.id.nav_gq_res_doc_book:
                intent = new Intent(context, PageDocumentBookCategory.class);
                break;
            case R.id.nav_gq_res_audio_visual:
                intent = new Intent(context, PageAudioVisualResource.class);
                break;
            case R.id.nav_gq_res_creative:
                intent = new Intent(context, PageCreativeResources.class);
                break;
            case R.id.nav_gq_res_online_courses:
                intent = new Intent(context, PageOnlineCourses.class);
                break;
            case R.id.nav_quizes:
                intent = new Intent(context, PageGamesNQuizes.class);
                break;
            case R.id.nav_games:
                intent = new Intent(context, PageGames.class);
                break;
            case R.id.nav_my_story:
                intent = new Intent(context, PageMyStoryCategory.class);
                break;
            case R.id.nav_merchandise:
                intent = new Intent(context, PageMerchandise.class);
                break;
            case R.id.nav_gender_pedia_faqs:
                intent = new Intent(context, PageFAQs.class);
                break;
            case R.id.nav_contact_us:
                intent = new Intent(context, PageContactUs.class);
                break;
            case R.id.nav_ek_saath_campaign_about:
                intent = new Intent(context, PageAboutCampaign.class);
                break;
            case R.id.nav_ek_saath_campaign_update:
                intent = new Intent(context, PageUpdates.class);
                break;
            case R.id.nav_ek_saath_campaign_activity:
                intent = new Intent(context, PageActivities.class);
                break;
            case R.id.nav_ek_saath_campaign_in_the_news:
                intent = new Intent(context, PageInTheNews.class);
                break;
            case R.id.nav_ek_saath_campaign_resources:
                intent = new Intent(context, PageEkSaathResource.class);
                break;
            // This entry opens the shared post detail screen and passes a fixed slug and type as
            // extras with the intent.
            case R.id.nav_ek_saath_campaign_samanta_saathi:
                intent = new Intent(context, PagePostDetail.class);
                intent.putExtra("slug", "samanta-saathi");
                intent.putExtra("type", "page");
                break;
            case R.id.nav_ek_saath_about:
                intent = new Intent(context, PageAboutTheApp.class);
                break;
            default:
                return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Hands both arguments to startPageForId and returns its result unchanged.
     */
    public boolean openPage(long id, Context context) {
        return startPageForId(id, context);
    }

    public void setupNavigationMenu() {
        expandableMenu = findViewById(R.id.expLstNavMenu);
        menuItems = loadMenuItems();
        menuAdapter = new NavMenuAdapter(this, menuItems);
        expandableMenu.setAdapter(menuAdapter);
        // The group is toggled by hand here. Returning true marks the click as handled, so the
        // list's own expand or collapse does not run a second time and undo the toggle.
        expandableMenu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableMenu.isGroupExpanded(groupPosition)) {
                    expandableMenu.collapseGroup(groupPosition);
                } else {
                    expandableMenu.expandGroup(groupPosition);
                }
                // The drawer closes only when the id matched a page; otherwise the group just
                // toggles and the drawer stays open.
                boolean touch = DrawerActivity.getInstance().startPageForId(id, DrawerActivity.this);
                if (touch) {
                    closeDrawer();
                }
                return true;
            }
        });
        expandableMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child's page is opened, but its result is ignored and the drawer is not
                // closed here.
                openPage(id, DrawerActivity.this);
                return false;
            }
        });
    }

    /**
     * Does nothing when called before setContentView has set drawerLayout.
     */
    public void closeDrawer() {
        if (null != drawerLayout) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Adds nothing of its own; the drawer is built when setContentView is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts the given layout inside the content frame of the shared base layout instead of making
     * it the root. The order matters: the base layout must be inflated before the toolbar and
     * frame are looked up. setupNavigationMenu must run after super.setContentView because it
     * finds the list through the activity's own views.
     */
    @Override
    public void setContentView(int layoutResID) {
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.page_base, null);
        Toolbar toolbar = drawerLayout.findViewById(R.id.toolbar);
        // Clears the toolbar's navigation icon before the toolbar becomes the support action bar.
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        FrameLayout contentFrameLayout = drawerLayout.findViewById(R.id.activity_content);
        // Because the frame is passed as the root with attach set to true, the page layout is
        // added as a child of the frame.
        getLayoutInflater().inflate(layoutResID, contentFrameLayout, true);
        super.setContentView(drawerLayout);
        NavigationView navigationView = drawerLayout.findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                menuItem.getItemId();
                return false;
            }
        });

        setupNavigationMenu();
    }
}
