/*
 * Checks the launch flow, the home page's header and links, and the rules sync follows when it
 * stores posts, files and quizzes. setUp starts the ContentServer through ContentSync and tearDown
 * stops it, and tests edit the server's post JSON before syncing to shape what the app receives.
 * The start helper builds the launcher, waits until it finishes, and builds the home page from the
 * intent it started. Stored results are read back through the DbManager singleton, and sync times
 * through the AppAcme preferences.
 */
package org.solrevia.eksaath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.solrevia.eksaath.controllers.DatabaseManager;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.controllers.AppStorage;
import org.solrevia.eksaath.model.PdfPost;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.model.PostAudio;
import org.solrevia.eksaath.model.Question;
import org.solrevia.eksaath.pages.PageAudioStories;
import org.solrevia.eksaath.pages.PageGamesNQuizes;
import org.solrevia.eksaath.pages.PageHomePage;
import org.solrevia.eksaath.pages.PageKishorVarta;
import org.solrevia.eksaath.pages.PageMerchandise;
import org.solrevia.eksaath.pages.PageStart;
import org.solrevia.eksaath.pages.PageUpdates;
import org.solrevia.eksaath.views.AksViewPager;

/** The start, links from the home screen and the sync rules. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSyncTest {

    private Context context;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Assigned per test from the Robolectric application.
        context = RuntimeEnvironment.getApplication();
        server = ContentSync.start(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the manifest's launcher, waits for its sync, and opens the home page it starts. */
    private PageHomePage start() {
        PageStart start = Robolectric.buildActivity(PageStart.class).setup().get();
        // The launcher finishes after its sync, so waiting on isFinishing also waits for the data
        // the home page then shows.
        ContentSync.waitFor(start::isFinishing);
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(PageHomePage.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(PageHomePage.class, home).setup().get();
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject post(String slug) {
        // Tests edit the returned object to change what the next sync receives; a missing slug
        // fails with the slug as the message.
        for (JsonElement element : server.posts()) {
            if (element.getAsJsonObject().get("slug").getAsString().equals(slug))
                return element.getAsJsonObject();
        }
        throw new AssertionError(slug);
    }

    private static List<String> titles(List<StoredPost> posts) {
        List<String> titles = new ArrayList<>();
        // A null list counts as empty, so a type with nothing stored gives no titles.
        for (StoredPost post : posts == null ? List.<StoredPost>of() : posts)
            titles.add(post.getTitle());
        return titles;
    }

    @Test
    public void startSyncsPagesAndGamesThenShowsTheSliderAndFlashIcons() {
        PageHomePage home = start();
        AksViewPager slider = home.findViewById(R.id.homePageSlider);
        // The default header is the slider with two slides, while the popular icons container
        // stays hidden.
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.llPopularIconsContainer).getVisibility());
        assertEquals("Campaign site", text(home, R.id.tvFlashIconFirst));
        assertEquals("Audio stories", text(home, R.id.tvFlashIconSecond));
        assertEquals("Kishor Varta", text(home, R.id.tvFlashIconThird));
        // The start sync also stores the one game.
        assertEquals(1, DbManager.getInstance(context).loadGames(0).size());

        // Each arrow moves the slider by one slide.
        home.findViewById(R.id.sliderArrowRight).performClick();
        assertEquals(1, slider.getCurrentItem());
        home.findViewById(R.id.sliderArrowLeft).performClick();
        assertEquals(0, slider.getCurrentItem());
    }

    @Test
    public void popularIconsHeaderShowsTheSyncedIcons() {
        // Setting current_header_section before start swaps the header to the popular icons and
        // hides the slider.
        post("homepage").getAsJsonObject("custom_fields").addProperty("current_header_section", "popular-icons");
        PageHomePage home = start();
        assertEquals(View.GONE, home.findViewById(R.id.rlSliderContainer).getVisibility());
        assertEquals("Quizzes", text(home, R.id.tvIconFirst));
        assertEquals("Website", text(home, R.id.tvIconFourth));

        home.findViewById(R.id.ivIconFirst).performClick();
        // The first icon opens the quizzes page, while the fourth opens its link as an external
        // view.
        assertEquals(PageGamesNQuizes.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ivIconFourth).performClick();
        assertEquals("https://example.org/", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void popularIconsHeaderOpensWithNoIcons() {
        JsonObject fields = post("homepage").getAsJsonObject("custom_fields");
        fields.addProperty("current_header_section", "popular-icons");
        // Without popular_icons the header still opens, with empty labels, and tapping an icon
        // starts nothing.
        fields.remove("popular_icons");
        PageHomePage home = start();
        assertEquals("", text(home, R.id.tvIconFirst));
        home.findViewById(R.id.ivIconFirst).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void flashIconsAndLinksOpenTheirTargets() {
        PageHomePage home = start();
        // The slide image opens PageUpdates.
        home.findViewById(R.id.homePageSlider).findViewById(R.id.ivSlideImage).performClick();
        assertEquals(PageUpdates.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.llFirstFlashContainer).performClick();
        Intent external = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://example.org/campaign", external.getDataString());

        home.findViewById(R.id.llSecondFlashContainer).performClick();
        assertEquals(PageAudioStories.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // An unknown slug falls back to the internal page's type.
        home.findViewById(R.id.llThirdFlashContainer).performClick();
        assertEquals(PageKishorVarta.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // For type game the slug is looked up among the stored games and its URL is opened.
        home.navigateTo("internal_page", "word-hunt", "game", null);
        assertEquals("https://example.org/games/word-hunt", shadowOf(home).getNextStartedActivity().getDataString());

        // The slug merchadises with type page opens PageMerchandise.
        home.navigateTo("internal_page", "merchadises", "page", null);
        assertEquals(PageMerchandise.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncStoresPublishedPostsWithTitlesOnly() {
        ContentSync.sync(context, "in_the_news");
        // Of the served in_the_news posts only one is stored, the published one that has a title.
        assertEquals(List.of("Campaign In The Paper"), titles(DbManager.getInstance(context).loadPostsByType(0, "in_the_news", false)));
        // This app is no debuggable build: no request or reply is written to the log.
        assertEquals(List.of(), ShadowLog.getLogsForTag("OkHttp"));
    }

    @Test
    public void aPostWithoutCustomFieldsOrWithoutItsPdfFileIsStillSaved() {
        // One post loses all custom fields and another loses the file of its first pdf entry; both
        // posts are still stored, but post 702 gets no pdf row.
        post("in-the-news-1").remove("custom_fields");
        post("campaign-update-1").getAsJsonObject("custom_fields").getAsJsonArray("pdfs").get(0).getAsJsonObject().remove("pdf");
        ContentSync.sync(context, "in_the_news", "campaign_update");
        DbManager database = DbManager.getInstance(context);
        assertEquals(List.of("Campaign In The Paper"), titles(database.loadPostsByType(0, "in_the_news", false)));
        assertEquals(List.of("Campaign Reaches 100 Schools"), titles(database.loadPostsByType(0, "campaign_update", false)));
        assertEquals(0, database.loadPdfs(0, 702, "campaign_update").size());
    }

    @Test
    public void aFailedFetchKeepsTheLastSyncTime() {
        // With base_url pointed away from the server the fetch fails, and no last sync time is
        // written for in_the_news.
        context.getSharedPreferences("AppAcme", Context.MODE_PRIVATE).edit().putString("base_url", "http://127.0.0.1:1/").commit();
        ContentSync.sync(context, "in_the_news");
        assertEquals(null, context.getSharedPreferences("AppAcme", Context.MODE_PRIVATE).getString("last_sync_time_in_the_news", null));
    }

    @Test
    public void anUpgradeEmptiesEveryTable() {
        // Builds acme_app by hand at version 2 with one row in each of two tables; opening it
        // through DatabaseManager runs the upgrade, which leaves both tables empty.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("acme_app"), null);
        old.setVersion(2);
        for (String table : new String[] {"samanta_saathi_table", "about_campaign_table"}) {
            old.execSQL("CREATE TABLE " + table + "(id INTEGER PRIMARY KEY,title TEXT)");
            ContentValues row = new ContentValues();
            row.put("title", "old");
            old.insert(table, null, row);
        }
        old.close();
        SQLiteDatabase upgraded = new DatabaseManager(context).getDatabase();
        for (String table : new String[] {"samanta_saathi_table", "about_campaign_table"})
            assertEquals(table, 0, upgraded.rawQuery("SELECT * FROM " + table, null).getCount());
    }

    @Test
    public void secondSyncAsksOnlyForChangesAndRemovesUnpublishedPosts() {
        ContentSync.sync(context, "in_the_news");
        JsonObject news = post("in-the-news-1");
        news.addProperty("status", "draft");
        // A later modified time makes the draft come back as a change on the next sync.
        news.addProperty("modified", "2099-01-01 00:00:00");

        ContentSync.sync(context, "in_the_news");
        // The last recorded request is the second sync's, which asks only for posts modified after
        // a positive time.
        Map<String, String> second = server.postRequests().get(server.postRequests().size() - 1);
        assertEquals("gt", second.get("s_filter[es_modified_date][compare]"));
        assertTrue(Long.parseLong(second.get("s_filter[es_modified_date][value]")) > 0);
        // The post that turned draft is removed from the store.
        assertEquals(List.of(), titles(DbManager.getInstance(context).loadPostsByType(0, "in_the_news", false)));
    }

    @Test
    public void audioAndPdfFilesAreDownloadedOnceIntoTheAssetsFolder() {
        File audio = AppStorage.getAssetFile(context, "campaign-song.wav");
        File pdf = AppStorage.getAssetFile(context, "guide.pdf");
        File source = ContentServer.DATA_DIR.resolve("files/story.wav").toFile();
        for (int round = 0; round < 2; round++) {
            // Forgetting the last sync makes each round fetch the full campaign_update list again,
            // and after both rounds the audio file still has the source's length.
            ContentSync.forgetLastSync(context, "campaign_update");
            ContentSync.sync(context, "campaign_update");
            assertEquals(source.length(), audio.length());
        }
        assertEquals(ContentServer.DATA_DIR.resolve("files/guide.pdf").toFile().length(), pdf.length());

        // Saving a post's audio or pdf again updates its row.
        JsonObject fields = post("campaign-update-1").getAsJsonObject("custom_fields");
        DbManager database = DbManager.getInstance(context);
        // Only fields marked with @Expose are read into the model objects.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // Saving the same audio and pdf twice for post 702 leaves one row of each.
        for (int round = 0; round < 2; round++) {
            database.saveAudio(gson.fromJson(fields.getAsJsonArray("audios").get(0), PostAudio.class), 702, "campaign_update");
            database.savePdf(gson.fromJson(fields.getAsJsonArray("pdfs").get(0), PdfPost.class), 702, "campaign_update");
        }
        assertEquals(1, database.loadAudios(0, 702, "campaign_update").size());
        assertEquals(1, database.loadPdfs(0, 702, "campaign_update").size());
    }

    @Test
    public void aFileNameLeavingTheAssetsFolderIsRefused() {
        JsonObject audio = post("audio-story-1").getAsJsonObject("custom_fields")
                .getAsJsonArray("audios").get(0).getAsJsonObject().getAsJsonObject("audio");
        // A filename with .. would resolve outside the assets folder; after the sync no file of
        // that name exists in the folder's parent.
        audio.addProperty("filename", "../escaped.wav");
        ContentSync.sync(context, "audio_story");
        // The assets folder is taken as the parent of any asset file.
        File folder = AppStorage.getAssetFile(context, "x").getParentFile();
        assertFalse(new File(folder.getParentFile(), "escaped.wav").exists());
    }

    @Test
    public void quizKeepsItsQuestionsAndChoicesAndGamesNeedAUrl() {
        ContentSync.sync(context, "quiz", "game");
        // Quiz 301 keeps both its questions, each with three answers.
        List<Question> questions = DbManager.getInstance(context).loadQuiz(301).getCustomFields().getQuestions();
        assertEquals(2, questions.size());
        assertEquals("Who can cook at home?", questions.get(0).getEnText());
        assertEquals(3, questions.get(0).getAnswers().size());
        assertEquals(3, questions.get(1).getAnswers().size());

        // Of the synced games only Word Hunt is stored.
        List<Post> games = DbManager.getInstance(context).loadGames(0);
        assertEquals(1, games.size());
        assertEquals("Word Hunt", games.get(0).getTitle());
    }
}
