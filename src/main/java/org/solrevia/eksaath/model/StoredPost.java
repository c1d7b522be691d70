/*
 * Holds one post as Gson maps it from JSON, matching each field to the key in its @SerializedName.
 * Besides the id, type and title, it has English and Hindi text and description, and, for each
 * media kind (images, videos, audios, pdfs), an English and a Hindi caption string plus a list of
 * typed items. The list pages read getId to pass a post to the detail page. Setters let code build
 * a post by hand.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoredPost {

    /**
     * If "id" is missing from the JSON, Gson leaves this int at 0. It is not null.
     */
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * Set only through setPostType; no getter returns it, so other code cannot read the type back
     * from this class.
     */
    @Expose
    @SerializedName("post_type")
    private String postType;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("en_text")
    private String enText;
    /**
     * The Hindi fields here and below (text, description and the four media captions) have setters
     * only; every getter returns an English field.
     */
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
     * A single caption string, separate from the images list; getImagesTitle and
     * getImagesDescription both read it.
     */
    @Expose
    @SerializedName("en_text_images")
    private String enTextImages;
    @Expose
    @SerializedName("hi_text_images")
    private String hiTextImages;
    /**
     * If a key is absent, its list field stays null rather than empty, so callers must check for
     * null before iterating.
     */
    @Expose
    @SerializedName("images")
    private List<Image> images;
    @Expose
    @SerializedName("en_text_videos")
    private String enTextVideos;
    @Expose
    @SerializedName("hi_text_videos")
    private String hiTextVideos;
    /**
     * Like images, this stays null when the key is absent, and the same holds for audios and pdfs
     * below.
     */
    @Expose
    @SerializedName("videos")
    private List<Video> videos;
    @Expose
    @SerializedName("en_text_audios")
    private String enTextAudios;
    @Expose
    @SerializedName("hi_text_audios")
    private String hiTextAudios;
    @Expose
    @SerializedName("audios")
    private List<PostAudio> audios;
    @Expose
    @SerializedName("en_text_pdfs")
    private String enTextPdfs;
    @Expose
    @SerializedName("hi_text_pdfs")
    private String hiTextPdfs;
    /**
     * Each list setter stores the caller's list reference as is, so later changes the caller makes
     * to that list show through the matching getter.
     */
    @Expose
    @SerializedName("pdfs")
    private List<PdfPost> pdfs;


    /**
     * This returns 0 when the id was never set or was not in the JSON.
     */
    public int getId() {
        return id;
    }

    /**
     * No range check: 0, negative or repeated ids are stored as given.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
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

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public void setAudios(List<PostAudio> audios) {
        this.audios = audios;
    }

    public String getEnDescription() {
        return enDescription;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public void setPdfs(List<PdfPost> pdfs) {
        this.pdfs = pdfs;
    }

    /**
     * Reads enTextImages; the Hindi caption in hiTextImages is never returned.
     */
    public String getImagesTitle() {
        return enTextImages;
    }

    public void setEnDescription(String enDescription) {
        this.enDescription = enDescription;
    }

    public String getImagesDescription() {
        return enTextImages;
    }

    public void setHiDescription(String hiDescription) {
        this.hiDescription = hiDescription;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setEnTextImages(String enTextImages) {
        this.enTextImages = enTextImages;
    }

    public String getVideosTitle() {
        return enTextVideos;
    }

    public void setHiTextImages(String hiTextImages) {
        this.hiTextImages = hiTextImages;
    }

    public String getVideosDescription() {
        return enTextVideos;
    }

    public void setEnTextVideos(String enTextVideos) {
        this.enTextVideos = enTextVideos;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setHiTextVideos(String hiTextVideos) {
        this.hiTextVideos = hiTextVideos;
    }

    public String getAudiosTitle() {
        return enTextAudios;
    }

    public void setEnTextAudios(String enTextAudios) {
        this.enTextAudios = enTextAudios;
    }

    public String getAudiosDescription() {
        return enTextAudios;
    }

    public void setHiTextAudios(String hiTextAudios) {
        this.hiTextAudios = hiTextAudios;
    }

    public List<PostAudio> getAudios() {
        return audios;
    }

    public void setEnTextPdfs(String enTextPdfs) {
        this.enTextPdfs = enTextPdfs;
    }

    /**
     * Like the other media caption getters, this reads only the English string.
     */
    public String getPdfsTitle() {
        return enTextPdfs;
    }

    public void setHiTextPdfs(String hiTextPdfs) {
        this.hiTextPdfs = hiTextPdfs;
    }

    public String getPdfsDescription() {
        return enTextPdfs;
    }

    public List<PdfPost> getPdfs() {
        return pdfs;
    }
}
