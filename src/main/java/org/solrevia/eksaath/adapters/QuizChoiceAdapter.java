/*
 * Builds the choice rows for one question of one quiz. getView reuses the convert view when one is
 * given, sets the radio's text through Utility.toSpanned, and asks GameManager whether this answer
 * is saved as chosen under the adapter's quiz and question ids. The question type decides where a
 * tap is handled: by the radio itself for multiple choice, or by the grid's item click for the
 * other types.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.common.QuestionTypes;
import org.solrevia.eksaath.controllers.GameManager;
import org.solrevia.eksaath.model.Answer;
import org.solrevia.eksaath.sync.Utility;

/**
 * Grid adapter for the choices of one question. Item ids are the answers' ids, which
 * QuizQuestionAdapter saves on a click. Each row is the rbChoice radio, checked when GameManager
 * holds the answer as chosen, so a rebuilt page and the result page show the saved answers.
 */
public class QuizChoiceAdapter extends BaseAdapter {
    private Context context;
    private int quizId;
    private int questionId;
    private List<Answer> answers;
    private String type;

    public QuizChoiceAdapter(Context context, int quizId, int questionId, List<Answer> answers, String type) {
        this.context = context;
        this.quizId = quizId;
        this.questionId = questionId;
        this.answers = answers;
        this.type = type;
    }

    private Answer getAnswer(int position) {
        return answers.get(position);
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return getAnswer(position);
    }

    @Override
    public long getItemId(int position) {
        return getAnswer(position).getAnsId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled view keeps its old radio listener and clickable state, which is why both
        // branches below set them again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_quiz_choice, viewGroup, false);
        }

        final RadioButton choice = view.findViewById(R.id.rbChoice);
        choice.setText(Utility.toSpanned(getAnswer(position).getEnText()));
        // The checked state is set on every bind, so a recycled radio does not carry over the
        // state of the answer it showed before.
        choice.setChecked(GameManager.getInstance(context).isAnswerChosen(quizId, questionId, getAnswer(position).getAnsId()));

        if (QuestionTypes.MULTIPLE_CHOICE.equals(type)) {
            // Multiple choice: the radio takes the tap itself, turns on and saves the answer as
            // chosen, as QuizQuestionAdapter does for these questions. A radio never turns off by a
            // tap, so a choice stays picked.
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final and captured here, so the listener saves the answer this
                    // view was bound to. The final true marks that answer as chosen.
                    GameManager.getInstance(context).saveAnswer(quizId, questionId, getAnswer(position).getAnsId(), true);
                }
            });
        } else {
            // Single choice: the row tap goes to the grid's item click, where QuizQuestionAdapter
            // saves the answer and checks this radio.
            choice.setOnClickListener(null);
            // setOnClickListener makes a view clickable even when given null, so clickable has to
            // be cleared after it. A clickable radio would take the tap before the grid's item
            // click sees it.
            choice.setClickable(false);
        }
        return view;
    }
}
