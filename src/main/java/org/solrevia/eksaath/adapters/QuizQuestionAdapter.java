/*
 * Shows one quiz question in a RecyclerView: the adapter reports a single item, and every position
 * maps to the same Question. Binding sets the title, loads the question image through Glide and
 * puts a QuizChoiceAdapter over the answers into an AksGridView. A tap on a choice saves it
 * through GameManager for this quizId and question id. For types other than MULTIPLE_CHOICE, once
 * a radio is already selected, a tap also unchecks that radio and saves every answer again, so
 * that only the tapped answer stays marked as chosen.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.common.QuestionTypes;
import org.solrevia.eksaath.controllers.GameManager;
import org.solrevia.eksaath.model.Answer;
import org.solrevia.eksaath.model.Question;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.views.AksGridView;

public class QuizQuestionAdapter extends RecyclerView.Adapter<QuizQuestionAdapter.QuestionViewHolder> {
    private final Context context;
    private int quizId = 0;
    private Question question;
    private View.OnClickListener clickListener;
    private boolean showFeedback = false;

    public QuizQuestionAdapter(Context context, int quizId, Question question, boolean showFeedback) {
        this.question = question;
        this.clickListener = null;
        this.context = context;
        this.showFeedback = showFeedback;
        this.quizId = quizId;
    }

    /**
     * The index is ignored: the adapter holds one question and getItemCount is fixed at 1, so
     * every position resolves to it.
     */
    private Question getQuestion(int i) {
        return this.question;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_player_single_question, parent, false);
        // clickListener is set to null in the constructor and nothing shown changes it, so this
        // leaves the row without a click handler.
        view.setOnClickListener(this.clickListener);
        return new QuestionViewHolder(view);
    }

    /**
     * Forwards to GameManager.saveAnswer with this adapter's quiz and question ids; the
     * single-choice path passes true for the kept answer and false for every other one.
     */
    public void submitAnswer(int chosenAnswer, boolean multipleAllowed) {
        GameManager.getInstance(this.context).saveAnswer(this.quizId, question.getQuesId(), chosenAnswer, multipleAllowed);
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, final int position) {
        QuizChoiceAdapter quizChoiceAdapter = new QuizChoiceAdapter(this.context, this.quizId, this.question.getQuesId(), getQuestion(position).getAnswers(), getQuestion(position).getType());
        holder.choices.setAdapter(quizChoiceAdapter);
        holder.title.setText(Utility.toSpanned(getQuestion(position).getEnText()));
        // Shows the bitmap held in the question's image at once; the Glide request below then
        // loads the URL into the same view, with the loading placeholder and image_not_found on
        // error.
        if (getQuestion(position).getImage() != null && position == 0) {
            final Bitmap bitmapImage = getQuestion(position).getImage().getBitmap();
            holder.image.setImageBitmap(bitmapImage);
        }
        // DiskCacheStrategy.ALL keeps both the downloaded data and the transformed result in
        // Glide's disk cache.
        Glide.with(this.context)
                .load(getImageUrl(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading)
                .error(R.drawable.image_not_found)
                .into(holder.image);
        holder.image.setVisibility(View.VISIBLE);
        holder.choices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                Toast.makeText(QuizQuestionAdapter.this.context, "yes", Toast.LENGTH_LONG);
                Log.d("AdptrPrtlQues", "Clicked: " + id);
                try {
                    // The clicked item's id is cast to int and saved as a chosen answer before the
                    // type check.
                    submitAnswer((int) id, true);
                    // Multiple-choice questions stop after that save, leaving earlier selections
                    // as they were.
                    if (getQuestionType(position).compareTo(QuestionTypes.MULTIPLE_CHOICE) == 0) {
                        return;
                    }
                    // single choice: uncheck the previously selected choice and keep only this one
                    if (holder.selectedRadio != null) {
                        // On the first tap no radio has been recorded yet, so this block is
                        // skipped and only the tapped answer has been saved.
                        holder.selectedRadio.setChecked(false);
                        // Saves each answer again, true only for the one whose id matches the tap,
                        // so the previous pick is stored as not chosen.
                        for (Answer answer : getQuestion(position).getAnswers()) {
                            submitAnswer(answer.getAnsId(), answer.getAnsId() == (int) id);
                        }
                    }
                    // Keeps the tapped row's radio on the holder so that the next tap can uncheck
                    // it.
                    View rbItem = view.findViewById(R.id.rbChoice);
                    holder.selectedRadio = (RadioButton) rbItem;
                    holder.selectedRadio.setChecked(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns an empty string when the question has no image, so Glide is never handed a null URL
     * from here.
     */
    public String getImageUrl(int position) {
        if (getQuestion(position).getImage() == null)
            return "";
        return getQuestion(position).getImage().getUrl();
    }

    public String getQuestionType(int position) {
        return getQuestion(position).getType();
    }

    /**
     * selectedRadio starts null and is set only by the choice click handler; because it lives on
     * the holder, it lasts as long as that holder is reused.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public AksGridView choices;
        public TextView title;
        public ImageView image;
        public RadioButton selectedRadio;

        public QuestionViewHolder(View view) {
            super(view);
            this.choices = view.findViewById(R.id.agvChoices);
            this.title = view.findViewById(R.id.tvQuestionTitle);
            this.image = view.findViewById(R.id.ivQuestionImage);
        }
    }
}
