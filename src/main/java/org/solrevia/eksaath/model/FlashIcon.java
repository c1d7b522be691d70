/*
 * One icon entry as Gson reads it: a title, a click_action string and several possible targets (a
 * url, an internal page given both as an InternalPage object and as a slug, and a filename) plus
 * an optional Image; getters and setters pass values through unchanged.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlashIcon {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("click_action")
    private String clickAction;

    /**
     * internal_page arrives as an object holding post_type and post_name, while internal_page_slug
     * is a separate string; the two are stored independently and nothing here keeps them in step.
     */
    @Expose
    @SerializedName("internal_page")
    private InternalPage internalPage;

    @Expose
    @SerializedName("internal_page_slug")
    private String internalPageSlug;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * image has a getter but no setter, so it is only filled by parsing.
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

    public void setInternalPage(InternalPage internalPage) {
        this.internalPage = internalPage;
    }

    public InternalPage getInternalPage() {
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

    public String getFilename() {
        return filename;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInternalPageSlug() {
        return internalPageSlug;
    }

    public String getTitle() {
        return title;
    }

}
