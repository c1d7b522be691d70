/*
 * One slider entry as Gson reads it: a click_action string, possible targets given as url,
 * internal_page_slug, filename and a full internal page, plus an Image.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SliderItem {

    @Expose
    @SerializedName("click_action")
    private String clickAction;

    /**
     * Unlike FlashIcon, internal_page here is parsed as a complete Post with its own CustomFields,
     * so one slider item can carry a whole nested post.
     */
    @Expose
    @SerializedName("internal_page")
    private Post internalPage;

    @Expose
    @SerializedName("internal_page_slug")
    private String internalPageSlug;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * image and internalPage have getters only.
     */
    @Expose
    @SerializedName("image")
    private Image image;

    @Expose
    @SerializedName("filename")
    private String filename;

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public Post getInternalPage() {
        return internalPage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Image getImage() {
        return image;
    }

    public void setInternalPageSlug(String internalPageSlug) {
        this.internalPageSlug = internalPageSlug;
    }

    public String getInternalPageSlug() {
        return internalPageSlug;
    }

    public String getFilename() {
        return filename;
    }

}
