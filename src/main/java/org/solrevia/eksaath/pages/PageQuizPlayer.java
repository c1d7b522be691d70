/*
 * Runs a quiz as a sequence of pager pages in which page 0 is not counted, so an adapter of 6
 * pages is shown as "1 of 5" through "5 of 5". onCreate loads the quiz by its "id" extra, starts a
 * GameManager session for it and then builds the pager and the Prev/Next buttons. On a missing id
 * or quiz it returns early and none of that is set up. Moving between pages goes through goNext
 * and goPrevious. Submitting, from the Next button on the last page or from the menu tick, goes
 * through confirmSubmit, which opens PageQuizScore with the quiz id. Back and Up both ask before
 * leaving.
 */
package org.solrevia.eksaath.pages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.QuizPagerAdapter;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.controllers.GameManager;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.views.AksViewPager;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageQuizPlayer extends DrawerActivity {

    private final String TAG = "QuizPlayer";

    private AksViewPager pager;
    private Post quiz;

    /**
     * Made visible once scrolling reaches page 1.
     */
    private RelativeLayout actionButtons;
    private Button prevButton;
    private Button nextButton;

    private LinearLayout progressBar;

    private TextView pageIndicator;

    /**
     * Null until onCreateOptionsMenu runs, which is why the scroll callback checks tickButton
     * first.
     */
    private MenuItem submitItem;
    private ImageView tickButton;

    private void setupPager() {

        actionButtons = findViewById(R.id.rlActionButtons);
        pageIndicator = findViewById(R.id.tvPageIndicator);

        pager = findViewById(R.id.vpQuizPlayer);

        pager.setScrollDurationFactor(5);
        pager.setPagingEnabled(false);

        QuizPagerAdapter pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager(), PageQuizPlayer.this, quiz, true);

        pager.setAdapter(pagerAdapter);

        // Keeps up to five pages on each side of the current one alive, so nearby pages are not
        // destroyed and recreated while moving.
        pager.setOffscreenPageLimit(5);

        // true reverses the drawing order, so the page on the left is drawn above the one to its
        // right.
        pager.setPageTransformer(true, new PageFadeTransformer());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 1) {
                    try {
                        actionButtons.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (tickButton == null) return;

                // Slide the submit tick in while scrolling towards the last page
                if (position == pager.getAdapter().getCount() - 2) {
                    // translationX is width × (1 − offset): at offset 0 the tick sits one width to
                    // the right, at 0.5 half a width, and at 1 it reaches its resting place.
                    tickButton.setTranslationX(-positionOffset * tickButton.getMeasuredWidth() + tickButton.getMeasuredWidth());
                    // On the first callback in this range the tick is still hidden, so it is
                    // parked two widths away, shown and given its click handler; later callbacks
                    // only move it.
                    if (tickButton.getVisibility() == View.VISIBLE) return;
                    tickButton.setTranslationX(tickButton.getMeasuredWidth() * 2);
                    tickButton.setVisibility(View.VISIBLE);
                    tickButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmSubmit();
                        }
                    });
                } else if (position == pager.getAdapter().getCount() - 1) {
                    // Landing directly on the last page shows the tick without the slide.
                    tickButton.setVisibility(View.VISIBLE);
                    tickButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmSubmit();
                        }
                    });
                } else {
                    // While still hidden on earlier pages it stays parked off to the right;
                    // nothing here hides it again once shown.
                    if (tickButton.getVisibility() != View.VISIBLE) {
                        tickButton.setTranslationX(tickButton.getMeasuredWidth() * 2);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Prev is hidden on page 1 because goPrevious will not go back to page 0; the Next
                // label is not changed in this branch.
                if(pager.getCurrentItem() == 1) {
                    prevButton.setVisibility(View.INVISIBLE);
                } else {
                    int currentPage  = pager.getCurrentItem() + 1;
                    // Next reads as Submit on the last page and as Next elsewhere.
                    if (currentPage == pager.getAdapter().getCount()) {
                        nextButton.setText(getResources().getString(R.string.btn_submit));
                    } else {
                        nextButton.setText(getResources().getString(R.string.btn_next));
                    }
                    prevButton.setVisibility(View.VISIBLE);
                }
                // Page 0 is left out of the count, so no indicator text is set there.
                if (isFirstPage()) return;
                // Example: item 3 of a 6-page adapter shows "3 of 5".
                String indicator = pager.getCurrentItem() + " of " + (pager.getAdapter().getCount() - 1);
                pageIndicator.setText(Utility.toSpanned(indicator));
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void confirmSubmit() {
        new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(getResources().getString(R.string.page_quiz_player_submit_quiz))
            .setMessage(getResources().getString(R.string.page_quiz_player_submit_quiz_msg))
            .setPositiveButton(getResources().getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The player is not finished here, so going back from the score page returns
                    // to the quiz.
                    Intent intent = new Intent(PageQuizPlayer.this, PageQuizScore.class);
                    intent.putExtra("id", quiz.getId());
                    startActivity(intent);
                }

        })
        .setNegativeButton(getResources().getString(R.string.lbl_no), null)
        .show();
    }

    private void setupButtons() {
        prevButton = findViewById(R.id.btnPrev);
        nextButton = findViewById(R.id.btnNext);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPrevious();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last page the same button submits instead of advancing.
                if (!isLastPage()) {
                    goNext();
                } else {
                    confirmSubmit();
                }
            }
        });
    }

    public boolean isLastPage(){
        // Example: with 6 pages, item 5 is the last.
        return (pager.getCurrentItem() + 1 == pager.getAdapter().getCount());
    }

    public boolean isFirstPage(){
        return (pager.getCurrentItem() == 0);
    }

    public void goNext() {
        if (!isLastPage()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    public void goPrevious() {
        Log.d(TAG, "Current page: " + pager.getCurrentItem());
        // Page 1 is the lowest page reachable by going back; page 0 cannot be returned to once
        // left.
        if (pager.getCurrentItem() == 1) return;
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation and only Yes finishes the activity; the Up arrow
        // routes here too.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getResources().getString(R.string.page_quiz_player_exit_quiz))
                .setMessage(getResources().getString(R.string.page_quiz_player_exit_quiz_msg))
                .setPositiveButton(getResources().getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton(getResources().getString(R.string.lbl_no), null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_quiz_player);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int id = getIntent().getIntExtra("id", 0);

        // With no valid id or no quiz the activity stays open with its bare layout, since the
        // pager and buttons are never created.
        if (id < 1) {
            Log.d(TAG, "No id found");
            return;
        }

        quiz = DbManager.getInstance(PageQuizPlayer.this).loadQuiz(id);

        if (quiz == null) {
            Log.d(TAG, "Quiz found null");
            return;
        }

        GameManager.getInstance(this).createSession(quiz);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        setupPager();
        setupButtons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.page_quiz_player, menu);
        submitItem = menu.findItem(R.id.action_submit);
        // The submit item uses a custom action view, so taps reach tickButton's own listener from
        // the scroll callback rather than onOptionsItemSelected.
        submitItem.setActionView(R.layout.item_quiz_player_submit_button);
        tickButton = submitItem.getActionView().findViewById(R.id.ivTickButton);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Gives the pages a parallax slide: the opening-page image stays in place while its page
     * leaves, and an incoming page's question background moves at half the page's speed.
     */
    public class PageFadeTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {

            int pw = page.getWidth();

            LinearLayout rlQuestionBackground = page.findViewById(R.id.rlQuizPlayerQuestionPageContainer1);
            ImageView ivQuizFirstPageBackground = page.findViewById(R.id.ivQuizFirstPageBackground);

            if (position <= 0) {
                page.setAlpha(1);
                if (rlQuestionBackground != null) {
                    // The shift here is only position pixels, at most one, so the outgoing
                    // question background effectively moves with its page.
                    rlQuestionBackground.setTranslationX((-position));
                }
                if (ivQuizFirstPageBackground != null) {
                    // Cancels the page's own offset of position × width, so the image stays fixed
                    // on screen; e.g. position −0.5 with width 1080 gives +540.
                    ivQuizFirstPageBackground.setTranslationX(-position*(pw));
                }
            } else if (position <= 1) {
                if (rlQuestionBackground == null) return;
                // Example: position 0.5 and width 1080 give −270, so the background trails the
                // incoming page at half its speed.
                rlQuestionBackground.setTranslationX(-position*(pw/2));
            } else {
                // Pages more than one width to the right are simply made fully opaque.
                page.setAlpha(1);
            }
        }
    }
}
