/*
 * One question with its answer options as Gson reads it, plus filledAnswer, a list of integer ids
 * that can also be set from code. getCorrectAnswerIds walks the answers and gathers the ansId of
 * each one marked correct, giving a list in the same Integer form as filledAnswer.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Question {

    @Expose
    @SerializedName("ques_id")
    private int quesId;

    /**
     * isLive is a Boolean wrapper, so it stays null when the key is absent.
     */
    @Expose
    @SerializedName("is_live")
    private Boolean isLive;

    @Expose
    @SerializedName("en_text")
    private String enText;

    @Expose
    @SerializedName("hi_text")
    private String hiText;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("answers")
    private List<Answer> answers;

    @Expose
    @SerializedName("image")
    private Image image;

    @Expose
    @SerializedName("filled_answer")
    private List<Integer> filledAnswer;

    /**
     * Keeps answer order: for answers with ids 3, 5, 7 where only 5 and 7 have isCorrect true, it
     * returns [5, 7], and with none marked it returns an empty list. answers must be non-null and
     * each isCorrect set, since a null list or a null Boolean unboxed in the if throws
     * NullPointerException.
     */
    public List<Integer> getCorrectAnswerIds() {
        List<Integer> list = new ArrayList<>();
        for (Answer answer : answers) {
            if (answer.getIsCorrect()) {
                list.add(answer.getAnsId());
            }
        }
        return list;
    }

    public void setQuesId(int quesId) {
        this.quesId = quesId;
    }

    public void setIsLive(Boolean isLive) {
        this.isLive = isLive;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public void setFilledAnswer(List<Integer> filledAnswer) {
        this.filledAnswer = filledAnswer;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public List<Integer> getFilledAnswer() {
        return filledAnswer;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public int getQuesId() {
        return quesId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsLive() {
        return isLive;
    }

    public String getEnText() {
        return enText;
    }

    public String getHiText() {
        return hiText;
    }

    public String getType() {
        return type;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public Image getImage() {
        return image;
    }
}
