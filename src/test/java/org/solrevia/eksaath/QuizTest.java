/*
 * Drives the quiz and game pages through Robolectric against a ContentServer that setUp starts
 * through ContentSync and tearDown stops, so each test begins with its own server. Tests build an
 * activity from an intent carrying the quiz id 301 and tap views the way a user would through the
 * pick, tapRow and rowWithText helpers. After each tap they drain the main looper so posted work
 * runs before anything is asserted. A page reached by a tap is checked through the next started
 * intent and, where the flow goes on, built again from that same intent. Answers picked in a
 * player are read back by pages built later, which is why obtained and checked open new pages
 * after pick.
 */
package org.solrevia.eksaath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.solrevia.eksaath.adapters.GameAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.pages.PageGames;
import org.solrevia.eksaath.pages.PageGamesNQuizes;
import org.solrevia.eksaath.pages.PageQuizPlayer;
import org.solrevia.eksaath.pages.PageQuizResult;
import org.solrevia.eksaath.pages.PageQuizScore;

/** Quizzes (list, player, score, rating, result) and games. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The application context is used by every helper to build intents, read strings and reach
     * system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Started before each test so every page built afterwards syncs from it; the returned
        // server is also read for the scores and ratings it has recorded.
        server = ContentSync.start(context);
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the server is stopped either way.
        server.stop();
    }

    @Test
    public void quizListOpensThePlayerOfTheTappedQuiz() {
        PageGamesNQuizes page = Robolectric.buildActivity(PageGamesNQuizes.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rcvQuizzes);
        // The list fills in the background, so the test waits until the adapter is set and both
        // quiz rows are laid out before searching for a title.
        ContentSync.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        rowWithText(list, "Equality Quiz").performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(PageQuizPlayer.class.getName(), started.getComponent().getClassName());
        // The tap passes the quiz's id as the extra "id", the same key the other tests use when
        // they open the player directly.
        assertEquals(301, started.getIntExtra("id", 0));
    }

    @Test
    public void playerKeepsTheAnswersAndSubmitOpensTheScoreThatIsSent() {
        PageQuizPlayer player = openPlayer();
        assertEquals("Equality Quiz", ((TextView) player.findViewById(R.id.tvQuizTitle)).getText().toString());
        player.findViewById(R.id.btnStartQuiz).performClick();
        pick(player, "Who can cook at home?", "Everyone");
        Button next = player.findViewById(R.id.btnNext);
        TextView indicator = player.findViewById(R.id.tvPageIndicator);
        next.performClick();
        // idle runs what the click posted to the main looper, so the page indicator is updated
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 of 2", indicator.getText().toString());
        player.findViewById(R.id.btnPrev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 of 2", indicator.getText().toString());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On the last question the next button shows the submit text, and the next click on it
        // submits.
        assertEquals(context.getString(R.string.btn_submit), next.getText().toString());
        pick(player, "Which of these are chores", "Washing dishes", "Cleaning");
        next.performClick();
        // Submitting first asks for confirmation, and only the positive button of that dialog
        // starts the score page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(player).getNextStartedActivity();
        assertEquals(PageQuizScore.class.getName(), started.getComponent().getClassName());

        // The score page is built from the intent the player started, so it gets the same extras;
        // with both questions answered right it shows 2 obtained out of 2.
        PageQuizScore score = Robolectric.buildActivity(PageQuizScore.class, started).setup().get();
        assertEquals("2", ((TextView) score.findViewById(R.id.tvObtained)).getText().toString());
        assertEquals("2", ((TextView) score.findViewById(R.id.tvTotal)).getText().toString());
        // The score reaches the server in the background, so the test waits for the entry of quiz
        // 301 and then checks it holds just the one score 2.
        ContentSync.waitFor(() -> server.scores().containsKey(301));
        assertEquals(Collections.singletonList(2), server.scores().get(301));
    }

    @Test
    public void ratingIsSentAndItsSuccessOpensTheResult() {
        PageQuizScore score = openScore(301);
        Button submit = score.findViewById(R.id.btnSubmitRating);
        // Submit stays disabled until a rating row has been tapped.
        assertFalse(submit.isEnabled());
        // The row at position 3 sends the rating 4 checked below, so the sent rating is the
        // zero-based row position plus one.
        tapRow(score.findViewById(R.id.rcvRating), 3);
        assertTrue(submit.isEnabled());
        submit.performClick();
        ContentSync.waitFor(() -> server.ratings().containsKey(301));
        assertEquals(Collections.singletonList(4), server.ratings().get(301));
        // The stand-in keeps the rating before it replies.
        ContentSync.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Rating submitted successfully", pressOk());
        // After Ok on the success dialog the score page finishes and starts the result page for
        // the same quiz id.
        assertTrue(score.isFinishing());
        Intent started = shadowOf(score).getNextStartedActivity();
        assertEquals(PageQuizResult.class.getName(), started.getComponent().getClassName());
        assertEquals(301, started.getIntExtra("id", 0));
    }

    @Test
    public void resultShowsTheQuizWithTheKeptAnswers() {
        // The answer Nobody is kept by the player, so a result page built afterwards for quiz 301
        // shows it checked, while the unanswered second question shows no check.
        pick(openPlayer(), "Who can cook at home?", "Nobody");
        PageQuizResult result = Robolectric.buildActivity(PageQuizResult.class,
                new Intent(context, PageQuizResult.class).putExtra("id", 301)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Equality Quiz", ((TextView) result.findViewById(R.id.tvQuizTitle)).getText().toString());
        assertEquals(Collections.singletonList("Nobody"), checked(result, "Who can cook at home?"));
        assertEquals(Collections.emptyList(), checked(result, "Which of these are chores"));
    }

    @Test
    public void gameButtonOpensTheGameUrl() {
        // Syncs the game posts first so the list has a Word Hunt row to tap.
        ContentSync.sync(context, "game");
        PageGames page = Robolectric.buildActivity(PageGames.class).setup().get();
        ListView list = page.findViewById(R.id.lvGames);
        shadowOf(Looper.getMainLooper()).idle();
        // The row's primary button opens the game's URL as an ACTION_VIEW intent.
        rowWithText(list, "Word Hunt").findViewById(R.id.btnPrimary).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/games/word-hunt", started.getDataString());
    }

    @Test
    public void aGameRowBoundAgainShowsAndOpensOnlyItsOwnGame() {
        ContentSync.sync(context, "game");
        PageGames page = Robolectric.buildActivity(PageGames.class).setup().get();
        // A post with only a title is appended after the synced games; sync stores one game, so
        // this bare post sits at position 1.
        Post bare = new Post();
        bare.setTitle("No Fields Game");
        List<Post> games = new ArrayList<>(DbManager.getInstance(context).loadGames(0));
        games.add(bare);
        ListView list = page.findViewById(R.id.lvGames);
        shadowOf(Looper.getMainLooper()).idle();
        View row = rowWithText(list, "Word Hunt");
        ImageView icon = row.findViewById(R.id.ivIcon);
        // Waits until the Word Hunt icon is loaded so the rebind below has a drawable to clear.
        ContentSync.waitFor(() -> icon.getDrawable() != null);
        // Rebinding the Word Hunt row to position 1 clears the drawable it kept, and its button
        // then starts nothing because the bare post carries no URL.
        new GameAdapter(page, games).getView(1, row, list);
        assertEquals(null, icon.getDrawable());
        row.findViewById(R.id.btnPrimary).performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void singleChoiceScoresTheLastPick() {
        PageQuizPlayer player = openPlayer();
        // Two picks on a single choice question leave only the last checked; Only girls is wrong
        // so the score is 0, and a later pick of Everyone raises it to 1.
        pick(player, "Who can cook at home?", "Everyone", "Only girls");
        assertEquals("0", obtained());
        assertEquals(Collections.singletonList("Only girls"), checked(player, "Who can cook at home?"));
        pick(player, "Who can cook at home?", "Everyone");
        assertEquals("1", obtained());
    }

    @Test
    public void multipleChoiceScoresOnlyTheCorrectSet() {
        PageQuizPlayer player = openPlayer();
        // The multiple choice question scores only when the checked set equals the correct set:
        // Washing dishes alone gives 0, adding Cleaning gives 1, and adding the wrong Sleeping
        // drops it back to 0.
        pick(player, "Which of these are chores", "Washing dishes");
        assertEquals("0", obtained());
        pick(player, "Which of these are chores", "Cleaning");
        assertEquals("1", obtained());
        pick(player, "Which of these are chores", "Sleeping");
        assertEquals("0", obtained());
    }

    @Test
    public void ratingErrorsShowTheirTextAndKeepThePage() {
        // The stand-in refuses a rating for a post it does not know.
        PageQuizScore unknown = openScore(999);
        // Position 0 sends the lowest rating, 1.
        tapRow(unknown.findViewById(R.id.rcvRating), 0);
        unknown.findViewById(R.id.btnSubmitRating).performClick();
        ContentSync.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The refusal text from the server is shown as it is, and the page stays open.
        assertEquals("Unknown post 999", pressOk());
        assertFalse(unknown.isFinishing());

        // Offline, nothing is sent and the connection error shows.
        PageQuizScore offline = openScore(301);
        tapRow(offline.findViewById(R.id.rcvRating), 4);
        // With no active network the page reports the missing connection before anything is sent,
        // so the server's rating map stays empty.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.findViewById(R.id.btnSubmitRating).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pressOk().startsWith("Internet connection not detected"));
        assertTrue(server.ratings().isEmpty());
    }

    /**
     * Syncs the quiz posts and opens the player for quiz 301, then drains the looper so the
     * questions are laid out before pick searches for them.
     */
    private PageQuizPlayer openPlayer() {
        ContentSync.sync(context, "quiz");
        PageQuizPlayer player = Robolectric.buildActivity(PageQuizPlayer.class,
                new Intent(context, PageQuizPlayer.class).putExtra("id", 301)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /**
     * Takes any id, including 999, which the server does not know; the quiz posts are synced on
     * every call.
     */
    private PageQuizScore openScore(int id) {
        ContentSync.sync(context, "quiz");
        PageQuizScore score = Robolectric.buildActivity(PageQuizScore.class,
                new Intent(context, PageQuizScore.class).putExtra("id", id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return score;
    }

    /** The obtained score a new score page shows for quiz 301. */
    private String obtained() {
        // A new score page is opened on each call, so it reflects every answer picked so far.
        return ((TextView) openScore(301).findViewById(R.id.tvObtained)).getText().toString();
    }

    /** Taps these choices as a user does: the row of a single choice, the radio of a multiple choice. */
    private static void pick(Activity page, String question, String... answers) {
        GridView choices = choicesOf(page, question);
        // Each answer is matched by its exact text against every laid-out choice of the question.
        for (String answer : answers) {
            for (int i = 0; i < choices.getChildCount(); i++) {
                RadioButton row = (RadioButton) choices.getChildAt(i);
                if (!row.getText().toString().equals(answer))
                    continue;
                // A clickable RadioButton takes a plain click; otherwise the click goes through
                // the GridView's item click so the grid's own listener handles it.
                if (row.isClickable())
                    row.performClick();
                else
                    choices.performItemClick(row, i, choices.getItemIdAtPosition(i));
            }
            // The looper is drained after each answer so its handling finishes before the next is
            // tapped, which matters for single choice where the last pick wins.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static GridView choicesOf(Activity page, String question) {
        // Walks every view of the window for a question title that starts with the given text,
        // then takes the grid from that title's parent; the prefix match lets tests pass only the
        // start of a question.
        for (View view : all(page.getWindow().getDecorView())) {
            if (view.getId() == R.id.tvQuestionTitle && ((TextView) view).getText().toString().startsWith(question))
                return ((View) view.getParent()).findViewById(R.id.agvChoices);
        }
        // A question that is not shown fails the test with its text in the message.
        throw new AssertionError("no question " + question);
    }

    /** The texts of the checked choices of a question. */
    private static List<String> checked(Activity page, String question) {
        GridView choices = choicesOf(page, question);
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, and each is expected to be a RadioButton.
        for (int i = 0; i < choices.getChildCount(); i++) {
            RadioButton row = (RadioButton) choices.getChildAt(i);
            if (row.isChecked())
                texts.add(row.getText().toString());
        }
        return texts;
    }

    private static List<View> all(View root) {
        // Depth-first, with the root first and each view before its children.
        List<View> views = new ArrayList<>(Collections.singletonList(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    private static View rowWithText(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are searched, and a row without tvTitle makes this
            // throw a NullPointerException.
            TextView text = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (text.getText().toString().equals(title))
                return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** A tap on a RecyclerView row through its RecyclerTouchListener. */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // The touch lands at the row's centre in the list's coordinates, which the row's left and
        // top are measured in.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a short tap for the list's touch
        // listener.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Ok in the score page's latest dialog and returns the dialog's message. */
    private static String pressOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read first and returned after Ok has been pressed.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
