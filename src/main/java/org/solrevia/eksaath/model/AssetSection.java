/*
 * A plain data holder that Gson fills from JSON. Each SerializedName gives the JSON key, and
 * Expose marks the fields that a Gson built to require the annotation will read and write. label
 * has neither annotation, so with such a Gson it is never read from the JSON and is set only
 * through setLabel.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the same four media lists as Topic under a title and an assetType string.
 */
public class AssetSection {

    /**
     * A free string. Nothing in this class ties it to which of the lists are filled, so more than
     * one list, or none, may be set.
     */
    @Expose
    @SerializedName("asset_type")
    private String assetType;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Outside the JSON mapping when Expose is required, so it starts null on every parsed object.
     */
    private String label;

    @Expose
    @SerializedName("en_text")
    private String enText;

    /**
     * Has a setter in this class but no getter.
     */
    @Expose
    @SerializedName("hi_text")
    private String hiText;

    /**
     * Plain Image elements, as in Topic, not ImageText. A missing key leaves this list null.
     */
    @Expose
    @SerializedName("images")
    private List<Image> images;

    @Expose
    @SerializedName("videos")
    private List<Video> videos;

    @Expose
    @SerializedName("audios")
    private List<PostAudio> audios;

    @Expose
    @SerializedName("pdfs")
    private List<PdfPost> pdfs;

    public String getAssetType() {
        return assetType;
    }

    /**
     * Sets assetType, the field that getAssetType returns.
     */
    public void setType(String assetType) {
        this.assetType = assetType;
    }

    /**
     * List setters store the reference passed in, and list getters return it as is. Changes made
     * through either are shared.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public String getEnText() {
        return enText;
    }

    /**
     * Writes enText, the value that getEnText returns. This class has no separate description
     * field.
     */
    public void setDescription(String enText) {
        this.enText = enText;
    }

    public void setAudios(List<PostAudio> audios) {
        this.audios = audios;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public void setPdfs(List<PdfPost> pdfs) {
        this.pdfs = pdfs;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<PostAudio> getAudios() {
        return audios;
    }

    /**
     * Like the other list getters, returns null when the JSON had no such key.
     */
    public List<PdfPost> getPdfs() {
        return pdfs;
    }
}
