/*
 * Joins one Image to caption strings en_text and hi_text as the element type of
 * CustomFields.images; Gson fills all three fields and the class offers getters only.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageText {

    @Expose
    @SerializedName("image")
    private Image image;

    @Expose
    @SerializedName("en_text")
    private String enText;

    @Expose
    @SerializedName("hi_text")
    private String hiText;

    public Image getImage() {
        return image;
    }

    public String getEnText() {
        return enText;
    }

    public String getHiText() {
        return hiText;
    }
}
