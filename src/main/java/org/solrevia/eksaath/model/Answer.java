/*
 * Holds one answer option of a question as Gson reads it: en_text and hi_text strings, a numeric
 * id, an optional Image and two Boolean flags, each passed through plain getters and setters
 * unchanged.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {

    @Expose
    @SerializedName("en_text")
    private String enText;

    @Expose
    @SerializedName("hi_text")
    private String hiText;

    /**
     * Being a primitive, ansId reads as 0 when the key is absent, so 0 cannot be told apart from a
     * missing id.
     */
    @Expose
    @SerializedName("ans_id")
    private int ansId;

    @Expose
    @SerializedName("image")
    private Image image;

    @Expose
    @SerializedName("is_live")
    private Boolean isLive;

    /**
     * isCorrect is a Boolean wrapper and stays null when the key is missing;
     * Question.getCorrectAnswerIds unboxes it, so every answer handed there needs this set.
     */
    @Expose
    @SerializedName("is_correct")
    private Boolean isCorrect;

    public Boolean getIsCorrect() {
        return isCorrect;
    }

    public void setAnsId(int ansId) {
        this.ansId = ansId;
    }

    public void setIsCorrect(Boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getAnsId() {
        return ansId;
    }

    public void setIsLive(Boolean isLive) {
        this.isLive = isLive;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public String getEnText() {
        return enText;
    }

    public String getHiText() {
        return hiText;
    }

    public Boolean getIsLive() {
        return isLive;
    }

    public Image getImage() {
        return image;
    }
}
