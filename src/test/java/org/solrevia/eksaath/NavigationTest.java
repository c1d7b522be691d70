/*
 * Robolectric tests of navigation: the home page's menu grid and its page-choosing dialogs, the
 * navigation drawer, the merchandise catalogues with their image viewer, and the pages that show
 * fixed strings. The expected menus come from inflating the app's own menu resources into a
 * PopupMenu's Menu, so each grid cell or drawer row is checked against its menu title and count.
 * Each click's result is taken from started, which idles the looper and pops the next started
 * intent, and assertOpens checks that intent's target. No content server is used; setUp only
 * clears the app's static state.
 */
package org.solrevia.eksaath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.solrevia.eksaath.adapters.MerchandiseAdapter;
import org.solrevia.eksaath.model.TextSection;
import org.solrevia.eksaath.pages.*;
import org.solrevia.eksaath.views.ZoomableImageView;

/** The home menu grid and its dialogs, the drawer, merchandise, static pages. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clears statics left by an earlier test, which would otherwise carry over in the same
        // JVM.
        AppState.reset();
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // Unlike the content tests' open, the intent is passed as given; null lets Robolectric
        // build a default intent for the activity.
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent started(Activity activity) {
        // Idles first, so clicks that start an activity through posted work have done so before
        // the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // The cast means an id that isn't a TextView fails with ClassCastException, and a missing
        // id fails with NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The intent opens the page; samanta saathi is the "page" post of that slug. */
    private static void assertOpens(Class<?> page, Intent intent, String what) {
        // what names the failing entry, e.g. "2/1" for grid cell 2, dialog entry 1.
        assertEquals(what, page.getName(), intent.getComponent().getClassName());
        if (page == PagePostDetail.class) {
            assertEquals("samanta-saathi", intent.getStringExtra("slug"));
            assertEquals("page", intent.getStringExtra("type"));
        }
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null if
     * there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void tapRow(RecyclerView list, int position) {
        // The row is found by adapter position, so it has to be laid out already; the content
        // tests' version takes a child index instead.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeMenuGridAndItsDialogsOpenTheirPages() {
        // One row per grid cell, in grid order: a row with one page is opened directly or through
        // a one-entry dialog, and a row with several pages lists them in a dialog in this order.
        Class<?>[][] pages = {
                {PageAboutCampaign.class, PagePostDetail.class, PageActivities.class, PageEkSaathResource.class,
                        PageUpdates.class, PageInTheNews.class},
                {PageMyStoryCategory.class}, {PageGames.class, PageGamesNQuizes.class},
                {PageDocumentBookCategory.class, PageAudioVisualResource.class, PageCreativeResources.class,
                        PageOnlineCourses.class},
                {PageGQNews.class}, {PageFAQs.class}, {PageMerchandise.class}};
        // Marks the cells that open a dialog. Cell 5 does so even though it has a single entry,
        // while cells 1, 4 and 6 open their page at once.
        boolean[] dialog = {true, false, true, true, false, true, false};
        PageHomePage home = open(PageHomePage.class, null);
        GridView grid = home.findViewById(R.id.agvMenuOptions);
        // A PopupMenu supplies an empty Menu to inflate the home menu into, so its size and titles
        // give the expected grid.
        Menu menu = new PopupMenu(home, null).getMenu();
        home.getMenuInflater().inflate(R.menu.home_page_menu, menu);
        assertEquals(menu.size(), grid.getAdapter().getCount());
        for (int position = 0; position < pages.length; position++) {
            View cell = grid.getAdapter().getView(position, null, grid);
            assertEquals(menu.getItem(position).getTitle().toString(), text(cell, R.id.tvTitle));
            for (int entry = 0; entry < pages[position].length; entry++) {
                // The cell is clicked again for each entry, because the dialog is dismissed after
                // one pick.
                grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
                Intent intent = started(home);
                if (dialog[position]) {
                    // A dialog cell starts nothing itself; only the click on the dialog's entry
                    // does.
                    assertNull(intent);
                    Dialog shown = ShadowDialog.getLatestDialog();
                    assertTrue(shown.isShowing());
                    ListView list = find(shown.getWindow().getDecorView(), ListView.class);
                    assertEquals(pages[position].length, list.getAdapter().getCount());
                    list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
                    intent = started(home);
                    // Dismissed before the next click shows a fresh dialog for the following
                    // entry.
                    shown.dismiss();
                }
                assertOpens(pages[position][entry], intent, position + "/" + entry);
            }
        }
    }

    @Test
    public void drawerListsTheMenuAndOpensThePages() {
        // Flat pairs of menu item id and the page it opens, turned into a map below; its 19 pairs
        // are the leaf entries that must open across groups and children.
        Object[] ids = {R.id.nav_ek_saath_campaign_about, PageAboutCampaign.class, R.id.nav_ek_saath_campaign_samanta_saathi,
                PagePostDetail.class, R.id.nav_ek_saath_campaign_activity, PageActivities.class,
                R.id.nav_ek_saath_campaign_resources, PageEkSaathResource.class, R.id.nav_ek_saath_campaign_update,
                PageUpdates.class, R.id.nav_ek_saath_campaign_in_the_news, PageInTheNews.class, R.id.nav_my_story,
                PageMyStoryCategory.class, R.id.nav_quizes, PageGamesNQuizes.class, R.id.nav_games, PageGames.class,
                R.id.nav_gq_res_doc_book, PageDocumentBookCategory.class, R.id.nav_gq_res_audio_visual,
                PageAudioVisualResource.class, R.id.nav_gq_res_creative, PageCreativeResources.class,
                R.id.nav_gq_res_online_courses, PageOnlineCourses.class, R.id.nav_g_q_news, PageGQNews.class,
                R.id.nav_gender_pedia_faqs, PageFAQs.class, R.id.nav_merchandise, PageMerchandise.class, R.id.nav_course,
                PageCourses.class, R.id.nav_contact_us, PageContactUs.class, R.id.nav_ek_saath_about, PageAboutTheApp.class};
        Map<Object, Class<?>> pages = new HashMap<>();
        for (int i = 0; i < ids.length; i += 2)
            pages.put(ids[i], (Class<?>) ids[i + 1]);
        // The drawer is checked on both the home page and the contact page, since each contains
        // it.
        for (Activity page : new Activity[] {open(PageHomePage.class, null), open(PageContactUs.class, null)}) {
            ExpandableListView drawer = page.findViewById(R.id.expLstNavMenu);
            ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
            Menu menu = new PopupMenu(page, null).getMenu();
            page.getMenuInflater().inflate(R.menu.navigation_drawer_menu, menu);
            assertEquals(menu.size(), adapter.getGroupCount());
            int opened = 0;
            for (int group = 0; group < menu.size(); group++) {
                MenuItem item = menu.getItem(group);
                View row = adapter.getGroupView(group, false, null, drawer);
                assertEquals(item.getTitle().toString(), text(row, R.id.lblListHeader));
                // The flat position counts the children of every expanded group above, which the
                // collapse at the end of each pass keeps at zero.
                drawer.performItemClick(row, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
                Intent intent = started(page);
                // A menu item with a submenu becomes a group whose children are the submenu's
                // items; an item without one opens its page from the group row itself.
                int children = item.hasSubMenu() ? item.getSubMenu().size() : 0;
                assertEquals(children, adapter.getChildrenCount(group));
                if (children == 0) {
                    assertOpens(pages.get(item.getItemId()), intent, item.getTitle().toString());
                    opened++;
                    continue;
                }
                // A group with children starts nothing on click and expands instead.
                assertNull(intent);
                assertTrue(drawer.isGroupExpanded(group));
                for (int child = 0; child < children; child++) {
                    MenuItem sub = item.getSubMenu().getItem(child);
                    View childRow = adapter.getChildView(group, child, false, null, drawer);
                    assertEquals(sub.getTitle().toString(), text(childRow, R.id.lblListItem));
                    drawer.performItemClick(childRow,
                            drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
                    intent = started(page);
                    assertOpens(pages.get(sub.getItemId()), intent, sub.getTitle().toString());
                    opened++;
                }
                drawer.collapseGroup(group);
            }
            // The number of opened leaves must equal the 19 mapped ids, so neither the drawer nor
            // the map can hold an entry the other lacks.
            assertEquals(pages.size(), opened);
        }
    }

    @Test
    public void merchandiseCataloguesShowTheirImagesAndOpenTheViewer() {
        // Element 0 of each row is the catalogue heading; the rest are its five group titles.
        String[][] catalogues = {{"MenEngage Delhi Merchandise", "Men Engage Mugs", "MenEngage Postcards", "Posters: Dekh Bhai",
                "Posters: Stop Bullshit", "T-shirts"}, {"Ek Saath Merchandise", "Ek Saath Badges", "Ek Saath Bags",
                "Ek Saath Caps", "Ek Saath Mugs", "T shirts"}};
        // Image counts per group, in the same order, e.g. the first catalogue's third group has 7
        // images.
        int[][] counts = {{3, 3, 7, 5, 5}, {4, 1, 1, 1, 1}};
        int[] firstImages = {R.drawable.men_engage_mug_1, R.drawable.ek_saath_badge_1};
        PageMerchandise merchandise = open(PageMerchandise.class, null);
        RecyclerView list = merchandise.findViewById(R.id.rcvCategory);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int c = 0; c < 2; c++) {
            assertEquals(catalogues[c][0], text(list.getLayoutManager().findViewByPosition(c), R.id.tvHeading));
            tapRow(list, c);
            Intent intent = started(merchandise);
            assertOpens(PageMerchandiseDetail.class, intent, catalogues[c][0]);
            // The catalogue heading doubles as the slug the detail page loads.
            assertEquals(catalogues[c][0], intent.getStringExtra("slug"));
            PageMerchandiseDetail detail = open(PageMerchandiseDetail.class, intent);
            ExpandableListView groups = detail.findViewById(R.id.elvAssets);
            // The list sets its full height during the first layout and takes it at the next one
            // (a device's window brings one; Robolectric lays out once).
            groups.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(5, groups.getExpandableListAdapter().getGroupCount());
            for (int g = 0; g < 5; g++) {
                // Groups are expanded, so each header is followed by its child in flat order, and
                // both are found by their flat positions.
                View header = groups.getChildAt(groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)));
                assertEquals(catalogues[c][g + 1], text(header, R.id.group_title));
                View child = groups.getChildAt(groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0)));
                assertEquals(counts[c][g], ((RecyclerView) child.findViewById(R.id.rcvMain)).getAdapter().getItemCount());
            }
            // Flat position 1 is the first group's child, which holds its image list.
            RecyclerView images = groups.getChildAt(1).findViewById(R.id.rcvMain);
            tapRow(images, 0);
            intent = started(detail);
            assertOpens(PageImageViewer.class, intent, "image");
            assertEquals(firstImages[c], intent.getIntExtra("image_id", 0));
            // The first group's view, bound again for the second group, opens that group's image.
            ExpandableListAdapter adapter = groups.getExpandableListAdapter();
            // Rebinds that same child view for group 1. The next tap has to open group 1's first
            // image, and a second started intent would mean the old binding still reacted.
            adapter.getChildView(1, 0, true, groups.getChildAt(1), groups);
            shadowOf(Looper.getMainLooper()).idle();
            tapRow(images, 0);
            assertEquals(((TextSection) adapter.getGroup(1)).getImages().get(0).getId(), started(detail).getIntExtra("image_id", 0));
            assertNull(started(detail));
            ZoomableImageView view = open(PageImageViewer.class, intent).findViewById(R.id.mImageView);
            // The viewer may not have its drawable right after opening, so the test waits until
            // one is set.
            ContentSync.waitFor(() -> view.getDrawable() != null);
        }
    }

    @Test
    public void closingACatalogueEndsItsSliders() {
        Intent intent = new Intent(context, PageMerchandiseDetail.class).putExtra("slug", "MenEngage Delhi Merchandise");
        ActivityController<PageMerchandiseDetail> detail = Robolectric.buildActivity(PageMerchandiseDetail.class, intent).setup();
        // Gives the sliders 5 s of looper time; after destroy and 20 s more, ZERO shows that
        // nothing is left scheduled on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        detail.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void recycledCatalogueViewsShowTheirNewGroup() {
        // The slug only has to open the page, whose list view then serves as the parent for the
        // adapter calls below.
        Activity detail = open(PageMerchandiseDetail.class, new Intent(context, PageMerchandiseDetail.class).putExtra("slug", "x"));
        TextSection images = new TextSection(), mugs = new TextSection();
        images.setEnText("Images");
        mugs.setEnText("Mugs");
        TextSection blank = new TextSection();
        // An empty title makes group 2 the bare case; its child view is reused below for a titled
        // group, whose title must show again.
        blank.setEnText("");
        MerchandiseAdapter adapter = new MerchandiseAdapter(detail, List.of(images, mugs, blank));
        ViewGroup list = detail.findViewById(R.id.elvAssets);
        // The header built for group 0 is reused for group 1 and must show its header container.
        View header = adapter.getGroupView(1, true, adapter.getGroupView(0, true, null, list), list);
        assertEquals(View.VISIBLE, header.findViewById(R.id.llHeaderContainer).getVisibility());
        View child = adapter.getChildView(1, 0, true, adapter.getChildView(2, 0, true, null, list), list);
        assertEquals(View.VISIBLE, child.findViewById(R.id.group_title).getVisibility());
        assertEquals("Mugs", text(child, R.id.group_title));
    }

    @Test
    public void staticPagesShowTheirContent() {
        PageHomePage home = open(PageHomePage.class, null);
        // The footer's right button opens the courses page, passing the course title and url
        // strings as extras.
        home.findViewById(R.id.btnFooterRight).performClick();
        Intent intent = started(home);
        assertOpens(PageCourses.class, intent, "course");
        assertEquals(context.getString(R.string.page_course), intent.getStringExtra("title"));
        assertEquals(context.getString(R.string.data_course_url), intent.getStringExtra("url"));
        // Extras given to the page are shown as they are.
        Activity courses = open(PageCourses.class, intent.putExtra("title", "Gender 101").putExtra("url", "https://c.example/g"));
        assertEquals("Gender 101", text(courses, R.id.tvHeading));
        assertEquals("https://c.example/g", text(courses, R.id.tvContent));
        // The drawer opens it without extras: the course strings are shown.
        courses = open(PageCourses.class, null);
        assertEquals(context.getString(R.string.page_course), text(courses, R.id.tvHeading));
        assertEquals(context.getString(R.string.data_course_url), text(courses, R.id.tvContent));
        // Read more starts the about-the-app page, which is then opened with that same intent.
        home.findViewById(R.id.btnReadMore).performClick();
        Activity about = open(PageAboutTheApp.class, started(home));
        assertEquals(context.getString(R.string.page_about_the_app), text(about, R.id.tvHeading));
        assertEquals(context.getString(R.string.text_about_the_app), text(about, R.id.tvContent));
        // The remaining static pages are opened without an intent and show their fixed heading and
        // text strings.
        about = open(PageAboutCampaign.class, null);
        assertEquals(context.getString(R.string.page_ek_saath_campaign_about), text(about, R.id.tvHeading));
        assertEquals(context.getString(R.string.text_about_campaign), text(about, R.id.tvContent));
        about = open(PageContactUs.class, null);
        assertEquals(context.getString(R.string.page_contact_us), text(about, R.id.tvHeading));
        assertEquals(context.getString(R.string.text_contact_us), text(about, R.id.tvContent));
    }
}
