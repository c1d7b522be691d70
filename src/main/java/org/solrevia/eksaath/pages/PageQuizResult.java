/*
 * Shows a stored quiz's pages in a swipeable pager with Previous and Next buttons, loading the
 * quiz from the local database by the integer "id" extra. onCreate runs setupQuizContainer,
 * setupQuizPager and setupNavButtons in that order. The pager's page-change listener toggles the
 * buttons and the "n of m" indicator. The buttons call goToNextPage and goToPreviousPage, which
 * move that same pager. The nested transformer gives pages a parallax slide while they scroll, and
 * closing the screen plays a slide-out animation.
 */
package org.solrevia.eksaath.pages;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.views.AksViewPager;
import org.solrevia.eksaath.views.DrawerActivity;

public class PageQuizResult extends DrawerActivity {
    private final String logTag = "PageQuizAns";
    /**
     * Loaded once in onCreate and handed to the pager adapter; it may be null when no quiz matches
     * the id.
     */
    private Post quiz;
    private AksViewPager quizPager;
    private RelativeLayout actionButtons;
    private Button nextButton;
    private Button prevButton;
    private RelativeLayout quizContainer;
    private TextView pageIndicator;

    private void setupQuizContainer() {
        quizContainer = findViewById(R.id.rlQuizContainerMain);
        quizContainer.setBackgroundResource(R.drawable.bg_quiz);
    }

    private void setupQuizPager() {
        actionButtons = findViewById(R.id.rlActionButtons);
        pageIndicator = findViewById(R.id.tvPageIndicator);
        quizPager = findViewById(R.id.vpQuizPlayer);
        quizPager.setScrollDurationFactor(5.0d);
        quizPager.setPagingEnabled(true);
        QuizPagerAdapter adapter = new QuizPagerAdapter(getSupportFragmentManager(), this, quiz, false);
        quizPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so nearby quiz pages are
        // not rebuilt on every swipe.
        quizPager.setOffscreenPageLimit(5);
        // The true argument makes ViewPager draw pages last to first, so lower-numbered pages sit
        // on top while the transformer shifts them.
        quizPager.setPageTransformer(true, new QuizPageTransformer());
        // The listener reads prevButton and nextButton, which setupNavButtons assigns only after
        // this method returns, so it relies on all setup in onCreate finishing before the first
        // page change.
        quizPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Button visibility is set only here, so the layout's own visibility applies until
                // the first page change; with 6 pages, item 0 hides Previous, item 5 hides Next,
                // and items 1 to 4 show both.
                if (quizPager.getCurrentItem() < 1) {
                    PageQuizResult.this.prevButton.setVisibility(View.INVISIBLE);
                    PageQuizResult.this.nextButton.setVisibility(View.VISIBLE);
                } else if (PageQuizResult.this.quizPager.getCurrentItem() + 1 == PageQuizResult.this.quizPager.getAdapter().getCount()) {
                    PageQuizResult.this.nextButton.setVisibility(View.INVISIBLE);
                    PageQuizResult.this.prevButton.setVisibility(View.VISIBLE);
                } else {
                    PageQuizResult.this.nextButton.setVisibility(View.VISIBLE);
                    PageQuizResult.this.prevButton.setVisibility(View.VISIBLE);
                }
                // Page 0 is left out of the count, so with 6 pages item 3 reads "3 of 5";
                // selecting page 0 leaves the earlier text in place.
                if (!isFirstPage()) {
                    pageIndicator.setText((quizPager.getCurrentItem()) + " of " + (quizPager.getAdapter().getCount() - 1));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupNavButtons() {
        prevButton = findViewById(R.id.btnPrev);
        nextButton = findViewById(R.id.btnNext);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousPage();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goToNextPage already stops at the last page, so this check repeats that guard.
                if (!isLastPage()) {
                    goToNextPage();
                }
            }
        });
    }

    /**
     * True when the current item is the adapter's final index, for example item 4 of 5 pages.
     */
    public boolean isLastPage() {
        return quizPager.getCurrentItem() + 1 == quizPager.getAdapter().getCount();
    }

    public boolean isFirstPage() {
        return quizPager.getCurrentItem() == 0;
    }

    /**
     * Does nothing on the last page; otherwise it moves one item forward, which fires
     * onPageSelected and updates the buttons.
     */
    public void goToNextPage() {
        if (quizPager.getCurrentItem() + 1 == quizPager.getAdapter().getCount()) {
            return;
        }
        quizPager.setCurrentItem(quizPager.getCurrentItem() + 1);
    }

    public void goToPreviousPage() {
        Log.d(logTag, "Current page: " + quizPager.getCurrentItem());
        // Stops at item 0, so Previous never moves below the first page.
        if (quizPager.getCurrentItem() != 0) {
            quizPager.setCurrentItem(quizPager.getCurrentItem() - 1);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_quiz_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra yields 0; an id below 1 is only logged, and the load still runs with it.
        int qId = getIntent().getIntExtra("id", 0);
        if (qId < 1) {
            Log.d(logTag, "No id found");
        }
        quiz = DbManager.getInstance(this).loadQuiz(qId);
        if (quiz == null) {
            Log.d(logTag, "Quiz found null");
        }
        setupQuizContainer();
        setupQuizPager();
        setupNavButtons();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled here, and it acts like the back button; other
        // items go to DrawerActivity.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    protected void onPause() {
        super.onPause();
        // The slide-in-left and slide-out-right transition is used only when the activity is
        // really closing, not when it is merely paused.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Parallax effect: on a page leaving to the left, the background image holds still while the
     * page moves, and an incoming page's content lags by half a page width.
     */
    public class QuizPageTransformer implements ViewPager.PageTransformer {
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            LinearLayout alphaView = page.findViewById(R.id.rlQuizPlayerQuestionPageContainer1);
            ImageView imageView = page.findViewById(R.id.ivQuizFirstPageBackground);
            // position is the page's offset from the centre in page widths: 0 is the current page
            // and -1 is fully off to the left.
            if (position <= 0.0f) {
                page.setAlpha(1.0f);
                if (alphaView != null) {
                    // This shift is -position pixels, so it stays between zero and one pixel while
                    // the page is visible.
                    alphaView.setTranslationX(-position);
                }
                if (imageView != null) {
                    // Offsetting by width times -position cancels the page's own slide; for
                    // example, width 1000 at position -0.5 gives +500, so the image stays put.
                    imageView.setTranslationX(((float) pageWidth) * (-position));
                }
            } else if (position <= 1.0f) {
                if (alphaView != null) {
                    // pageWidth / 2 uses integer division; for example, width 1001 at position 0.5
                    // moves the content left by 250.
                    alphaView.setTranslationX((-position) * ((float) (pageWidth / 2)));
                }
            } else {
                // Pages more than one width to the right are reset to full opacity.
                page.setAlpha(1.0f);
            }
        }
    }
}
