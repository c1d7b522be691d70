/*
 * Builds the pages of one quiz from a Post. getCount adds one intro page to the number of
 * questions, and getItem maps pager position p to question index p - 1. Each fragment receives
 * only the quiz id, the index and the mode, and reloads the quiz with DbManager.loadQuiz in
 * onCreateView. So the quiz must already be stored under that id, and its stored questions must
 * match the Post's order and count.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.model.Question;
import org.solrevia.eksaath.pages.PageQuizPlayer;
import org.solrevia.eksaath.sync.Utility;

/**
 * Pages of a quiz: page 0 is an intro with the quiz title and text, then one page per question,
 * each shown through QuizQuestionAdapter. PageQuizPlayer passes playMode true: the intro then has
 * a start button, since swiping is off there. PageQuizResult passes false: no start button, and
 * the question pages show the saved answers for review.
 */
public class QuizPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Used only for its id and its question count. The fragments never receive this object.
     */
    private Post quiz;
    private boolean playMode;

    public QuizPagerAdapter(FragmentManager fragmentManager, Context context, Post quiz, boolean playMode) {
        super(fragmentManager);
        this.quiz = quiz;
        this.playMode = playMode;
    }

    /**
     * A quiz without custom fields or questions gives an empty list, so only the intro shows.
     */
    private static List<Question> getQuestions(Post quiz) {
        if (quiz.getCustomFields() == null || quiz.getCustomFields().getQuestions() == null) {
            return new ArrayList<>();
        }
        return quiz.getCustomFields().getQuestions();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return QuizIntroFragment.newInstance(quiz.getId(), playMode);
        }
        // Position 1 is question index 0. With 3 questions, positions 1 to 3 give indexes 0 to 2,
        // and getCount returns 4.
        return QuizQuestionFragment.newInstance(quiz.getId(), position - 1, playMode);
    }

    @Override
    public int getCount() {
        // Recomputed on each call from the Post passed in, not from the stored copy that the
        // fragments read.
        return 1 + getQuestions(quiz).size();
    }

    /**
     * Page 0. The quiz is read again from the database by its id, so a restored page still shows
     * it.
     */
    public static class QuizIntroFragment extends Fragment {

        public static QuizIntroFragment newInstance(int quizId, boolean playMode) {
            Bundle args = new Bundle();
            args.putInt("quiz_id", quizId);
            args.putBoolean("play_mode", playMode);
            QuizIntroFragment fragment = new QuizIntroFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.page_quiz_intro, container, false);
            Post quiz = DbManager.getInstance(getActivity()).loadQuiz(getArguments().getInt("quiz_id"));

            TextView title = view.findViewById(R.id.tvQuizTitle);
            TextView text = view.findViewById(R.id.tvQuizText);
            title.setText(Utility.toSpanned(quiz.getTitle()));
            // Without custom fields, the text view keeps whatever its layout sets.
            if (quiz.getCustomFields() != null) {
                text.setText(Utility.toSpanned(quiz.getCustomFields().getEnText()));
            }

            Button startButton = view.findViewById(R.id.btnStartQuiz);
            // The mode is read from the arguments, not from the adapter, so a restored intro keeps
            // its mode.
            if (getArguments().getBoolean("play_mode")) {
                startButton.setVisibility(View.VISIBLE);
                // The handler casts the host to PageQuizPlayer, which fails under any other
                // activity. Result mode hides the button, so this is reached only in play mode.
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PageQuizPlayer) getActivity()).goNext();
                    }
                });
            } else {
                startButton.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * One question page: a list holding the single question row of QuizQuestionAdapter.
     */
    public static class QuizQuestionFragment extends Fragment {

        public static QuizQuestionFragment newInstance(int quizId, int questionIndex, boolean playMode) {
            Bundle args = new Bundle();
            args.putInt("quiz_id", quizId);
            args.putInt("question_index", questionIndex);
            args.putBoolean("play_mode", playMode);
            QuizQuestionFragment fragment = new QuizQuestionFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.page_quiz_question, container, false);
            int quizId = getArguments().getInt("quiz_id");
            Post quiz = DbManager.getInstance(getActivity()).loadQuiz(quizId);
            // The index applies to the reloaded quiz's list, so the stored quiz must have at least
            // index + 1 questions, or get throws IndexOutOfBoundsException.
            Question question = getQuestions(quiz).get(getArguments().getInt("question_index"));

            RecyclerView questionList = view.findViewById(R.id.rcvQuestion);
            // Feedback is shown when reviewing results, not while playing.
            QuizQuestionAdapter adapter = new QuizQuestionAdapter(getActivity(), quizId, question, !getArguments().getBoolean("play_mode"));
            // A vertical, non-reversed list for the rows of the question adapter.
            questionList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            questionList.setAdapter(adapter);
            return view;
        }
    }
}
