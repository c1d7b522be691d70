/*
 * Robolectric tests of the content pages, each run against its own ContentServer, which setUp
 * starts and tearDown stops. A test opens a page with open, waits in shownList until the page's
 * sync has filled its list, and taps rows with real touch events, so the app's own listeners
 * decide what opens. Results are read from three places: the shadow's next started intent, the
 * server's recorded post queries through requestsFor, and the visible texts gathered by texts and
 * views. Several tests call ContentSync.sync first, so the posts are already stored when the page
 * opens.
 */
package org.solrevia.eksaath;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;

import contentserver.ContentServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.solrevia.eksaath.adapters.*;
import org.solrevia.eksaath.controllers.AppStorage;
import org.solrevia.eksaath.model.AssetSection;
import org.solrevia.eksaath.pages.*;
import org.solrevia.eksaath.views.AksGridView;

/** The content list pages, the post detail page and my story. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    private Context context;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // start also clears the app's statics, so each test begins without cached singletons and
        // with this server's base URL stored.
        server = ContentSync.start(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listPagesSyncListAndOpenTheTappedPost() {
        // Each row holds the page class, the post_type its sync asks for, the id of the single
        // post it lists and that post's shown text; the ids and texts are what the ContentServer
        // serves for each type.
        Object[][] pages = {
                {PageUpdates.class, "campaign_update", 702, "Campaign Reaches 100 Schools text"},
                {PageInTheNews.class, "in_the_news", 712, "Campaign In The Paper text"},
                {PageKishorVarta.class, "kishor_varta", 705, "Kishor Varta Issue 1 text"},
                {PageListeningToYou.class, "listening_to_you", 706, "Letters From Readers text"},
                {PageGenderDialogue.class, "gender_dialogue", 704, "Talking About Roles text"},
                {PageMobilisationKit.class, "mobilisation_kit", 707, "Poster Kit"},
                {PageWorkbooks.class, "workbook", 710, "Workbook One"},
                {PageOnlineCourses.class, "online_course", 715, "Gender Basics Course text"},
                {PageMyQuery.class, "my_query", 709, "Why Equal Pay? text"},
                {PageMyCampaign.class, "my_campaign", 708, "My School Campaign text"},
                {PageGQNews.class, "gq_news", 713, "GQ News Weekly text"},
                {PageAudioVisualResource.class, "audio_visual_res", 716, "Short Film text"},
                {PageCreativeResources.class, "creative_resource", 714, "Poem Collection text"},
                {PageAudioStories.class, "audio_story", 717, "Asha's Song"},
                {PageActivities.class, "campaign_activity", 701, "Street Play text"},
        };
        // All pages are opened within one test, so the request count is read before each page
        // opens and compared after, rather than assumed to start at zero.
        for (Object[] page : pages) {
            String type = (String) page[1];
            // My campaign lists only what is stored.
            if (type.equals("my_campaign"))
                ContentSync.sync(context, type);
            long requests = requestsFor(type);
            Activity activity = open((Class<? extends Activity>) page[0], new Intent());
            RecyclerView list = shownList(activity);
            assertEquals(List.of(page[3]), texts(list));
            // The first argument is only the failure message. A my_campaign page was synced just
            // above and must add no request of its type; every other page must add exactly one,
            // e.g. 0 before gives 1 after.
            assertEquals(type, type.equals("my_campaign") ? requests : requests + 1, requestsFor(type));
            // Taps the first and only row; assertOpensPost then checks that the detail intent
            // carries that row's id and the page's type.
            tapRow(list, 0);
            assertOpensPost(activity, (Integer) page[2], type);
        }
    }

    @Test
    public void documentsListCategoriesThenTheirPosts() {
        Activity categories = open(PageDocumentBookCategory.class, new Intent());
        RecyclerView list = shownList(categories);
        assertEquals(List.of("Handbooks", "Story Books"), texts(list));
        tapRow(list, 0);
        // Tapping a category starts another PageDocumentBookCategory, and opening that intent
        // lists the category's posts instead of the categories.
        Activity posts = open(PageDocumentBookCategory.class, next(categories));
        list = shownList(posts);
        assertEquals(List.of("Equality Handbook"), texts(list));
        tapRow(list, 0);
        assertOpensPost(posts, 601, "document_and_book");
    }

    @Test
    public void aWithdrawnDocumentTakesItsCategoryAlong() {
        // The sync records one document_and_book request before the page opens, so the page's own
        // sync is the second, which is why the wait below counts to 2.
        ContentSync.sync(context, "document_and_book");
        JsonObject book = server.posts().get(9).getAsJsonObject();
        assertEquals("Story Book", book.get("title").getAsString());
        // Edits the server's JSON in place: a draft status with a modified date after the first
        // sync is meant to reach the next sync as a changed post.
        book.addProperty("status", "draft");
        book.addProperty("modified", "2099-01-01 00:00:00");
        Activity categories = open(PageDocumentBookCategory.class, new Intent());
        ContentSync.waitFor(() -> requestsFor("document_and_book") == 2);
        // With its only post withdrawn, the Story Books category is no longer listed, and
        // Handbooks alone remains.
        assertEquals(List.of("Handbooks"), texts(shownList(categories)));
    }

    @Test
    public void faqQuestionsOpenToTheirAnswers() {
        Activity page = open(PageFAQs.class, new Intent());
        ExpandableListView faqs = page.findViewById(R.id.elvFaqs);
        String answer = "Gender is the roles a society gives in detail.";
        String question = "Gender is the roles a society gives";
        // FAQ rows appear only after the page's sync, so the wait is on the question texts rather
        // than on a child count.
        ContentSync.waitFor(() -> texts(faqs).containsAll(List.of(question, "Equality is the same chances for all")));
        // Answers are child rows, so while the group is still collapsed its answer is not among
        // the visible texts.
        assertFalse(texts(faqs).contains(answer));
        int row = texts(faqs).indexOf(question);
        // Clicking at the question's flat position expands its group, as a tap on the header
        // would.
        faqs.performItemClick(faqs.getChildAt(row), row, faqs.getItemIdAtPosition(row));
        ContentSync.waitFor(() -> texts(faqs).contains(answer));
    }

    @Test
    public void ekSaathResourcesListAndOpenEachResource() {
        // The resource menu's rows in order, matched by index to the page each opens and the title
        // each shows.
        Class<?>[] pages = {PageMobilisationKit.class, PageWorkbooks.class, PageAudioStories.class, PageKishorVarta.class,
                PageListeningToYou.class, PageGenderDialogue.class, PageMyCampaign.class, PageMyQuery.class};
        String[] titles = {"Mobilisation Kit", "Workbooks", "Audio Stories", "Kishor Varta", "Listening To You",
                "Gender Dialogue", "My Campaign", "My Query"};
        Activity page = open(PageEkSaathResource.class, new Intent());
        RecyclerView list = shownList(page);
        for (int i = 0; i < pages.length; i++) {
            // Rows beyond the screen aren't laid out, so each one is scrolled into view and the
            // looper idled before findViewByPosition can return it.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals(List.of(titles[i]), texts(row));
            // tapRow takes a child index, not an adapter position, hence indexOfChild; after
            // scrolling the two can differ.
            tapRow(list, list.indexOfChild(row));
            assertEquals(pages[i].getName(), next(page).getComponent().getClassName());
        }
    }

    @Test
    public void offlineAListPageListsWhatIsStored() {
        ContentSync.sync(context, "campaign_update");
        // Counts every post query rather than only this type's, so any request at all made while
        // offline fails the last assert.
        int requests = server.postRequests().size();
        // Without an active network the page has to list the stored post and send nothing to the
        // server.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity page = open(PageUpdates.class, new Intent());
        RecyclerView list = shownList(page);
        assertEquals(List.of("Campaign Reaches 100 Schools text"), texts(list));
        assertEquals(requests, server.postRequests().size());
    }

    @Test
    public void postDetailShowsTextsAndAssetSectionsThatOpenTheirFiles() {
        ContentSync.sync(context, "campaign_update");
        // The window title carries the post's title, while tvHeading and tvContent carry its text
        // and its detail.
        Activity page = open(PagePostDetail.class, new Intent().putExtra("id", 702).putExtra("type", "campaign_update"));
        assertEquals("Campaign Reaches 100 Schools", page.getTitle().toString());
        assertEquals("Campaign Reaches 100 Schools text", text(page, R.id.tvHeading));
        assertEquals("Campaign Reaches 100 Schools text in detail.", text(page, R.id.tvContent));
        ExpandableListView assets = page.findViewById(R.id.elvAssets);
        // One section per kind: its header, then its text.
        List<String> sections = List.of("Images", "Photos of the day", "Audios", "Listen to the song",
                "Videos", "Watch the film", "PDFs", "Read the report");
        List<String> shown = texts(assets);
        // retainAll drops every shown text that isn't a section header or section text and keeps
        // screen order, so the assert checks both that the four sections are present and their
        // order.
        shown.retainAll(sections);
        assertEquals(sections, shown);

        // Tapping an audio or pdf asset should store the file in app storage and start a view
        // intent for it; assertViews checks both.
        tapRow(assetRow(assets, AudioAssetAdapter.class), 0);
        assertViews(next(page), "campaign-song.wav", "audio/*");
        tapRow(assetRow(assets, PdfAssetAdapter.class), 0);
        assertViews(next(page), "guide.pdf", "application/*");
        // The link section is clicked on its image view, and the intent it starts carries the link
        // itself as its data.
        assetRow(assets, LinkAssetAdapter.class).getChildAt(0).findViewById(R.id.ivAsset).performClick();
        assertEquals("https://example.org/videos/film", next(page).getDataString());
    }

    @Test
    public void recycledAssetViewsShowAndOpenOnlyTheirNewGroup() {
        ContentSync.sync(context, "campaign_update");
        Activity page = open(PagePostDetail.class, new Intent().putExtra("id", 702).putExtra("type", "campaign_update"));
        ExpandableListView assets = page.findViewById(R.id.elvAssets);
        View audioChild = assetRow(assets, AudioAssetAdapter.class);
        // Climbs from the audio asset list to the direct child of the ExpandableListView, which is
        // the view the adapter receives to recycle.
        while (audioChild.getParent() != assets)
            audioChild = (View) audioChild.getParent();
        // The audio section's view is bound again for the pdf section: a tap opens the pdf alone.
        assets.getExpandableListAdapter().getChildView(3, 0, true, audioChild, assets);
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(audioChild.findViewById(R.id.rcvMain), 0);
        assertViews(next(page), "guide.pdf", "application/*");
        // A second started intent would mean the old audio binding also reacted to the tap.
        assertNull(next(page));

        // A header and a text hidden for a section without them show again for the next section.
        AssetSection bare = new AssetSection(), full = new AssetSection();
        // The bare section has a type but no label or description; the full one has both.
        bare.setType("none");
        full.setType("none");
        full.setLabel("Notes");
        full.setDescription("Read these");
        CommonAssetsAdapter adapter = new CommonAssetsAdapter(page, List.of(bare, full), assets);
        // Group 0 has no label, so its header is hidden; when that view is reused for group 1,
        // which has a label, the header container must be visible again.
        View header = adapter.getGroupView(1, true, adapter.getGroupView(0, true, null, assets), assets);
        assertEquals(View.VISIBLE, header.findViewById(R.id.llHeaderContainer).getVisibility());
        // The same holds for children: the view bound for the bare section is reused for the full
        // one, and only its description shows.
        View child = adapter.getChildView(1, 0, true, adapter.getChildView(0, 0, true, null, assets), assets);
        assertEquals(List.of("Read these"), texts(child));
    }

    @Test
    public void closingThePostDetailEndsItsImageSlider() {
        ContentSync.sync(context, "campaign_update");
        Intent intent = new Intent(context, PagePostDetail.class).putExtra("id", 702).putExtra("type", "campaign_update");
        ActivityController<PagePostDetail> page = Robolectric.buildActivity(PagePostDetail.class, intent).setup();
        // Runs 4 s of scheduled main-looper time while the page is open, so the image slider's
        // timed tasks get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After destroy and 10 s more, ZERO means nothing is left queued on the main looper, so
        // the slider no longer schedules itself.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void postDetailBySlugAndItsErrors() {
        ContentSync.sync(context, "page", "campaign_update");
        // Opens by slug instead of id; the "page" type was synced above for this.
        Activity page = open(PagePostDetail.class, new Intent().putExtra("slug", "samanta-saathi").putExtra("type", "page"));
        assertEquals("Samanta Saathi", page.getTitle().toString());
        assertEquals("Samanta Saathi: friends for equality", text(page, R.id.tvHeading));
        assertEquals("Samanta Saathi: friends for equality in detail.", text(page, R.id.tvContent));
        // Each case drops or breaks one extra (no id, no type, or an id absent from the stored
        // posts), and each must show its own error string in tvHeading.
        Object[][] cases = {{new Intent().putExtra("type", "campaign_update"), R.string.err_id_not_found},
                {new Intent().putExtra("id", 702), R.string.err_invalid_post_type},
                {new Intent().putExtra("id", 9999).putExtra("type", "campaign_update"), R.string.err_data_not_found}};
        for (Object[] c : cases) {
            page = open(PagePostDetail.class, (Intent) c[0]);
            assertEquals(context.getString((Integer) c[1]), text(page, R.id.tvHeading));
            assertEquals(null, text(page, R.id.tvContent));
        }
    }

    @Test
    public void myStoryCategoriesStoriesAndEmailButtons() {
        Activity categories = open(PageMyStoryCategory.class, new Intent());
        RecyclerView list = shownList(categories);
        assertEquals(List.of("Courage"), texts(list));
        tapRow(list, 0);
        Intent category = next(categories);
        assertEquals(PageMyStory.class.getName(), category.getComponent().getClassName());
        Activity stories = open(PageMyStory.class, category);
        assertEquals("Courage", text(stories, R.id.tvHeading));
        AksGridView grid = stories.findViewById(R.id.agvStories);
        ContentSync.waitFor(() -> texts(grid).equals(List.of("Asha, Patna", "Ravi, Gaya")));
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent story = assertOpensPost(stories, 502, "my_story");
        Activity detail = open(PagePostDetail.class, story);
        assertEquals("Sharing Chores", text(detail, R.id.tvHeading));
        // Each button starts an intent whose EXTRA_INTENT, as a chooser carries it, is a mailto
        // SENDTO with that button's subject.
        Object[][] buttons = {{R.id.btnComment, "Comment"}, {R.id.btnShareStory, "Shared Story"}, {R.id.btnShareEvent, "Shared Event"}};
        for (Object[] button : buttons) {
            View view = detail.findViewById((Integer) button[0]);
            assertTrue(view.isShown());
            view.performClick();
            Intent email = next(detail).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, email.getAction());
            assertEquals("mailto", email.getData().getScheme());
            assertEquals(button[1], email.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    /**
     * Checks a view intent for a file in app storage with the given MIME type, and that the file
     * really exists there.
     */
    private void assertViews(Intent intent, String file, String type) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(AppStorage.getAssetFile(context, file)), intent.getData());
        assertEquals(type, intent.getType());
        assertTrue(file + " downloaded", AppStorage.getAssetFile(context, file).isFile());
    }

    /** A section's list of assets, found by its adapter. */
    private static RecyclerView assetRow(View view, Class<?> adapter) {
        // Searches the visible RecyclerViews depth-first and takes the first whose adapter is of
        // the given class; get throws if none is shown.
        return views(view, RecyclerView.class).stream().filter(list -> adapter.isInstance(list.getAdapter())).findFirst().get();
    }

    private long requestsFor(String type) {
        // Counts the server's recorded post queries whose post_type equals the type; a query
        // without that key never matches, because the non-null type is the receiver.
        return server.postRequests().stream().filter(query -> type.equals(query.get("post_type"))).count();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next intent once and null when none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent assertOpensPost(Activity activity, int id, String type) {
        Intent started = next(activity);
        assertEquals(PagePostDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("id", 0));
        assertEquals(type, started.getStringExtra("type"));
        return started;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden view yields null, which lets the error cases assert that the content view is
        // not shown.
        return view.isShown() ? view.getText().toString().trim() : null;
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // setClass changes the caller's intent, so a bare or reused intent can be passed in; setup
        // runs create through resume, and the idle runs whatever those steps posted.
        T activity = Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page's list, once it has rows (after the page's sync). */
    private static RecyclerView shownList(Activity activity) {
        // List pages use rcvUpdates and category pages use rcvCategory; the one the page contains
        // is picked.
        RecyclerView list = activity.findViewById(activity.findViewById(R.id.rcvUpdates) != null ? R.id.rcvUpdates : R.id.rcvCategory);
        // Rows appear only once the page's sync has delivered posts, so this waits on the child
        // count.
        ContentSync.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The texts a view shows, in order, blank ones left out. */
    private static List<String> texts(View view) {
        // Empty TextViews are dropped, and the rest are trimmed so texts with surrounding
        // whitespace still match the expected strings.
        return views(view, TextView.class).stream().filter(text -> text.length() > 0)
                .map(text -> text.getText().toString().trim()).collect(Collectors.toList());
    }

    private static <V extends View> List<V> views(View view, Class<V> type) {
        List<V> found = new ArrayList<>();
        // Only VISIBLE views are collected, but the recursion still enters hidden groups, so a
        // VISIBLE child of a GONE parent is collected too.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE)
            found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /** A tap at the row's centre, through the list's touch listeners. */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // getLeft and the others are relative to the list, so this is the row's centre in the
        // list's own coordinates, e.g. left 0 and right 480 give x 240.
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at one spot read as a tap to the list's item touch
        // listeners; the idle then runs any start or rebinding they post.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
