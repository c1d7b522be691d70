/*
 * Records which answers a user picked in a quiz, and scores the quiz. fetchQuiz loads a quiz
 * through DbManager and fills each question's chosen answers by asking isAnswerChosen about every
 * answer. saveAnswer writes those flags, and calculateScore reloads the quiz through fetchQuiz and
 * counts the questions answered exactly right. All instances share the static storage, and
 * saveAnswer and isAnswerChosen must build keys in the same format.
 */
package org.solrevia.eksaath.controllers;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.solrevia.eksaath.model.Answer;
import org.solrevia.eksaath.model.Counts;
import org.solrevia.eksaath.model.Post;
import org.solrevia.eksaath.model.Question;

/**
 * Keeps quiz answers in SharedPreferences through AppStorage. There is one key per quiz, question
 * and answer, holding "1" for chosen and "0" for not chosen.
 */
public class GameManager {

    private static GameManager instance;
    private static AppStorage storage;
    private final String logTag = "GameManager";
    /**
     * Key under which createSession stores the question count as text.
     */
    private final String totalQuestionsKey = "total_num_ques";
    private final String questionPrefix = "QUES";
    private Context context;

    public GameManager(Context context) {
        this.context = context;
        storage = new AppStorage(context);
    }

    /**
     * The instance is built from the first Context passed; later contexts are ignored. Each
     * constructor call also replaces the static storage.
     */
    public static GameManager getInstance(Context context) {
        if (GameManager.instance == null) {
            GameManager.instance = new GameManager(context);
        }
        return GameManager.instance;
    }

    /**
     * Returns an empty Post for ids below 1. When the loaded quiz, its custom fields or its
     * questions are missing, it returns the loaded value as is, null included. Otherwise it sets
     * each question's filled answers.
     */
    public Post fetchQuiz(int quizId) {
        Post quiz = new Post();
        if (quizId < 1) {
            Log.w(logTag, "Could'nt fetch result, quizId provided invalid value: " + quizId);
            return quiz;
        }
        quiz = DbManager.getInstance(this.context).loadQuiz(quizId);
        if (quiz == null || quiz.getCustomFields() == null || quiz.getCustomFields().getQuestions() == null) {
            Log.w(logTag, "Could'nt fetch result, quiz not exists");
            return quiz;
        }

        for (Question question : quiz.getCustomFields().getQuestions()) {
            // Example: answers 3, 4 and 5, with flags "1" for 3 and 5, give filled answers [3, 5].
            List<Integer> q_ans = new ArrayList<>();
            for (Answer answer : question.getAnswers()) {
                if (this.isAnswerChosen(quizId, question.getQuesId(), answer.getAnsId())) {
                    q_ans.add(answer.getAnsId());
                }

            }
            question.setFilledAnswer(q_ans);
        }

        return quiz;
    }

    public void saveAnswer(int quizId, int questionId, int answerId, boolean status) {
        if (quizId < 1) {
            Log.w(logTag, "Answer not updated, provided Quiz id is invalid");
            return;
        } else if (questionId < 1) {
            Log.w(logTag, "Answer not updated, provided Question id is invalid");
            return;
        } else if (answerId < 1) {
            Log.w(logTag, "Answer not updated, provided Answer id is invalid");
            return;
        }
        StringBuilder key = new StringBuilder();
        // Example key: quiz 5, question 12, answer 3 gives "quiz5ques12ans3". isAnswerChosen
        // builds the same format, so both must change together.
        key.append("quiz" + quizId + "ques" + questionId + "ans" + answerId);
        // Unchoosing writes "0" rather than deleting the key; isAnswerChosen counts only "1" as
        // chosen.
        if (status) {
            storage.putPreference(key.toString(), "1");
        } else {
            storage.putPreference(key.toString(), "0");
        }
    }

    public void createSession(Post quiz) {
        if (quiz == null || quiz.getCustomFields() == null) {
            Log.d(logTag, "Cannot create session, quiz provided null");
            return;
        } else if (quiz.getCustomFields().getQuestions() == null || quiz.getCustomFields().getQuestions().size() < 1) {
            Log.d(logTag, "Cannot create session, No question found");
            return;
        }
        // Stores the count as text, for example "10" for ten questions. A null quiz or one without
        // questions leaves the previous count in place.
        storage.putPreference(totalQuestionsKey, quiz.getCustomFields().getQuestions().size() + "");
    }

    public boolean isAnswerChosen(int quizId, int questionId, int answerId) {
        StringBuilder key = new StringBuilder();
        key.append("quiz" + quizId + "ques" + questionId + "ans" + answerId);
        try {
            // Only the exact string "1" counts as chosen. Any exception while reading or comparing
            // is printed, and the answer is treated as not chosen.
            if (storage.getPreference(key.toString()).compareTo("1") == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns first = the number of questions and second = the number of questions whose chosen
     * set equals the correct set. An empty Counts comes back when fetchQuiz yields no valid quiz.
     */
    public Counts calculateScore(int quizId) {
        Counts output = new Counts();
        Post quiz = fetchQuiz(quizId);
        if (quiz.getId() < 1) {
            Log.w(logTag, "Cannot fetch Score, Quiz recieved null");
            return output;
        } else if (quiz.getCustomFields() == null || quiz.getCustomFields().getQuestions() == null) {
            Log.w(logTag, "Cannot fetch Score, Quiz recieved null");
            return output;
        }

        output.setFirst(quiz.getCustomFields().getQuestions().size());
        int correctCount = 0;
        for (Question question : quiz.getCustomFields().getQuestions()) {
            List<Integer> filledAnswers = question.getFilledAnswer();
            List<Integer> correctAnswers = question.getCorrectAnswerIds();
            // The copy keeps the chosen answers intact for the second removeAll, since the first
            // one removes matching entries from filledAnswers; both calls change the lists the
            // getters returned. Example: correct [3, 5] and chosen [3] leave [] and [5], so the
            // question does not count; chosen [3, 5] leaves both lists empty, so it counts.
            List<Integer> copy = new ArrayList<>(filledAnswers);
            filledAnswers.removeAll(new ArrayList<>(question.getCorrectAnswerIds()));
            correctAnswers.removeAll(copy);
            if (filledAnswers.size() == 0 && correctAnswers.size() == 0) {
                ++correctCount;
            }
        }
        output.setSecond(correctCount);
        return output;

    }


}
