/*
 * One topic as Gson reads it: id, en and hi text and descriptions, and lists of Image, Video,
 * PostAudio and PdfPost items. Apart from id and enText, fields have setters but no getters, so
 * they can be written from code but not read back through this class.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Topic {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("en_text")
    private String enText;

    @Expose
    @SerializedName("hi_text")
    private String hiText;

    @Expose
    @SerializedName("en_description")
    private String enDescription;

    @Expose
    @SerializedName("hi_description")
    private String hiDescription;

    /**
     * images holds plain Image objects, each with its own en_text and hi_text, not ImageText
     * wrappers as in CustomFields.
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Each list setter stores the given reference as is, so later changes to that list show
     * through this Topic.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public String getEnText() {
        return enText;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public void setEnDescription(String enDescription) {
        this.enDescription = enDescription;
    }

    public void setAudios(List<PostAudio> audios) {
        this.audios = audios;
    }

    public void setHiDescription(String hiDescription) {
        this.hiDescription = hiDescription;
    }

    public void setPdfs(List<PdfPost> pdfs) {
        this.pdfs = pdfs;
    }
}
