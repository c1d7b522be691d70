/*
 * Shows the score for a finished quiz, reports that score to the server right away, and lets the
 * user pick a rating out of five and submit it. onCreate computes the score through GameManager
 * from the integer "id" extra and fills the obtained and total fields. It then builds the rating
 * row and calls submitScore. Both network calls run asynchronously through Retrofit and share one
 * progress overlay. A successful rating shows a dialog whose Ok button opens PageQuizResult for
 * the same quiz and closes this screen.
 */
package org.solrevia.eksaath.pages;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.solrevia.eksaath.Api.ApiService;
import org.solrevia.eksaath.R;
import org.solrevia.eksaath.adapters.RatingAdapter;
import org.solrevia.eksaath.controllers.ApiClient;
import org.solrevia.eksaath.controllers.GameManager;
import org.solrevia.eksaath.model.ApiResponse;
import org.solrevia.eksaath.model.Counts;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.touch.RecyclerTouchListener;
import org.solrevia.eksaath.views.DrawerActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageQuizScore extends DrawerActivity {
    /**
     * Obtained score as text, filled in onCreate and sent by submitScore.
     */
    String score;
    private final String logTag = "PageQuizScore";
    private Counts quizScore;
    private int postId;
    private LinearLayout progressBar;
    /**
     * Chosen rating from 1 to 5; it stays 0 until an item is tapped.
     */
    private int rating = 0;

    /**
     * Sends post_id and score as string form values. The overlay is hidden on either outcome, the
     * response body is not read, and failures are only logged. When the service returns no call,
     * nothing is shown.
     */
    private void submitScore() {
        ApiService apiService = ApiClient.createService(this);
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId + "");
        params.put("score", score + "");
        Call<ApiResponse> call = apiService.submitQuizScore(params);
        if (call != null) {
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<ApiResponse>() {
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    PageQuizScore.this.progressBar.setVisibility(View.GONE);
                }

                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    PageQuizScore.this.progressBar.setVisibility(View.GONE);
                    Log.e(PageQuizScore.this.logTag, String.valueOf(t.getMessage()));
                }
            });
        }
    }

    private void setupRatingView() {
        RecyclerView recyclerView = findViewById(R.id.rcvRating);
        final Button submitButton = findViewById(R.id.btnSubmitRating);
        // Starts disabled so a rating of 0 cannot be submitted; the first tap enables it.
        submitButton.setEnabled(false);
        // Five rating items, drawn from the current rating value.
        final RatingAdapter adapter = new RatingAdapter(this, rating, 5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ItemClickListener() {
            public void onItemClick(View view, int position) {
                // Positions are zero-based, so tapping the third item (position 2) gives rating 3.
                PageQuizScore.this.rating = position + 1;
                adapter.setRating(PageQuizScore.this.rating);
                adapter.notifyDataSetChanged();
                Log.d(PageQuizScore.this.logTag, "Updated rating: " + PageQuizScore.this.rating);
                if (!submitButton.isEnabled()) {
                    submitButton.setEnabled(true);
                }
            }

            public void onItemLongClick(View view, int position) {
            }
        }));
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks connectivity before calling the server; when offline it shows an error
                // dialog, and the chosen rating is kept so the user can press submit again.
                if (Utility.getInstance(PageQuizScore.this).isInternetConnected()) {
                    PageQuizScore.this.submitRating();
                } else {
                    PageQuizScore.this.showDialog("Error", "Internet connection not detected\nPlease check you connection and try again", false);
                }
            }
        });
    }

    /**
     * When finishOnOk is true, pressing Ok also opens PageQuizResult for this quiz and closes this
     * activity; that is used only after a successful rating.
     */
    public void showDialog(String msgTitle, String msgBody, final boolean finishOnOk) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle( msgTitle);
        alert.setMessage(msgBody);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int sumthin) {
                dlg.dismiss();
                if (finishOnOk) {
                    startActivity(new Intent(PageQuizScore.this, PageQuizResult.class).putExtra("id", postId));
                    PageQuizScore.this.finish();
                }
            }
        });
        alert.create().show();
    }

    /**
     * Sends post_id and rating as string form values, shows the overlay while waiting, and turns
     * every outcome into a dialog.
     */
    public void submitRating() {
        ApiService apiService = ApiClient.createService(this);
        Map<String, String> params = new HashMap<>();
        params.put("post_id", postId + "");
        params.put("rating", rating + "");
        Call<ApiResponse> call = apiService.submitRating(params);
        if (call != null) {
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<ApiResponse>() {
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    PageQuizScore.this.progressBar.setVisibility(View.GONE);
                    // Any exception while reading the body, such as an empty body, shows an error
                    // dialog.
                    try {
                        if (response.isSuccessful()) {
                            // Either a true success flag or a status of exactly "success" counts
                            // as success; only that case passes true, so Ok moves on to the result
                            // page.
                            if (response.body().isSuccess() || response.body().getStatus().compareTo("success") == 0) {
                                PageQuizScore.this.showDialog("Success", "Rating submitted successfully", true);
                            } else {
                                Log.e(PageQuizScore.this.logTag, response.body().getError());
                                PageQuizScore.this.showDialog("Error", response.body().getError(), false);
                            }
                        } else if (response.body() != null) {
                            PageQuizScore.this.showDialog("Error", "Unknown Error", false);
                        } else {
                            PageQuizScore.this.showDialog("Error", response.message(), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PageQuizScore.this.showDialog("Error", "Unknown Error", false);
                    }
                }

                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // A network or conversion failure hides the overlay and shows the throwable's
                    // message as the dialog body.
                    PageQuizScore.this.progressBar.setVisibility(View.GONE);
                    Log.e(PageQuizScore.this.logTag, String.valueOf(t.getMessage()));
                    PageQuizScore.this.showDialog("Error", t.getMessage(), false);
                }
            });
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_quiz_score);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra gives 0; ids below 1 are logged and still passed to the score
        // calculation.
        postId = getIntent().getIntExtra("id", 0);
        if (postId < 1) {
            Log.d(logTag, "No id found");
        }
        this.quizScore = GameManager.getInstance(this).calculateScore(postId);
        // Returning here skips the progress overlay, the rating row and the score upload.
        if (this.quizScore == null) {
            Log.d(logTag, "Score found null");
            return;
        }
        try {
            // getSecond is shown as the obtained score and getFirst as the total; any exception in
            // this block is printed and setup continues.
            this.score = String.valueOf(this.quizScore.getSecond());
            String total = String.valueOf(this.quizScore.getFirst());
            ((TextView) findViewById(R.id.tvObtained)).setText(this.score);
            ((TextView) findViewById(R.id.tvTotal)).setText(total);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // progressBar must be assigned before setupRatingView and submitScore, because both paths
        // toggle it.
        this.progressBar = findViewById(R.id.progressBar);
        this.progressBar.setVisibility(View.GONE);
        setupRatingView();
        submitScore();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back; other menu items go to DrawerActivity.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    protected void onPause() {
        super.onPause();
        // The slide transition plays only when the activity is closing.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
