/*
 * Maps a JSON object's en_text and images keys onto two fields through Gson's @SerializedName; a
 * key absent from the JSON leaves its field null.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextSection {

    @Expose
    @SerializedName("en_text")
    private String enText;

    @Expose
    @SerializedName("images")
    private List<Image> images;

    public String getEnText() {
        return enText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Image> getImages() {
        return images;
    }
}
