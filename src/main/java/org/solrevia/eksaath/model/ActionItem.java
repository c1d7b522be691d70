/*
 * Gson maps a JSON object onto these five string fields by their snake_case keys, and the getters
 * and setters read and write them directly with no checks or conversion; any key absent from the
 * JSON leaves its field null.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Same click fields as FlashIcon but with no internal_page or image.
 */
public class ActionItem {

    /**
     * Only the raw click_action string is stored; no code here checks it against, or picks
     * between, the url, internal_page_slug and filename fields.
     */
    @Expose
    @SerializedName("click_action")
    private String clickAction;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("internal_page_slug")
    private String internalPageSlug;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("filename")
    private String filename;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getFilename() {
        return filename;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getUrl() {
        return url;
    }

    public String getInternalPageSlug() {
        return internalPageSlug;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setInternalPageSlug(String internalPageSlug) {
        this.internalPageSlug = internalPageSlug;
    }
}
