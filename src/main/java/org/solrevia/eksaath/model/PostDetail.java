/*
 * Holds one post's full content: identity and metadata fields, a title, paired en and hi text and
 * description strings, and for each media kind (images, videos, audios, pdfs) an en and hi text
 * string beside a list of parsed items. Exposed fields take their JSON keys from @SerializedName,
 * so the Java field names can change without changing which key fills them. The media title and
 * description getters read only the en strings.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostDetail {

    private int id;
    private String writer;
    private String pdfUrl;
    private String location;
    private List<Tag> tags;
    private String state;


    @Expose
    @SerializedName("title")
    private String title;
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
    @Expose
    @SerializedName("en_text_images")
    private String enTextImages;
    @Expose
    @SerializedName("hi_text_images")
    private String hiTextImages;
    /**
     * No list is initialised here, so a key missing from the JSON leaves the list null rather than
     * empty, and callers of the list getters must allow for that.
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
    @Expose
    @SerializedName("pdfs")
    private List<PdfPost> pdfs;


    public String getTitle() {
        return title;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }


    public int getId() {
        return id;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getWriter() {
        return writer;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public String getLocation() {
        return location;
    }

    public void setEnDescription(String enDescription) {
        this.enDescription = enDescription;
    }

    public void setAudios(List<PostAudio> audios) {
        this.audios = audios;
    }

    /**
     * getImagesTitle and getImagesDescription both return enTextImages, so they always give the
     * same string.
     */
    public String getImagesTitle() {
        return enTextImages;
    }

    public void setHiDescription(String hiDescription) {
        this.hiDescription = hiDescription;
    }

    public void setPdfs(List<PdfPost> pdfs) {
        this.pdfs = pdfs;
    }

    public String getImagesDescription() {
        return enTextImages;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    /**
     * The title and description getters for videos both return enTextVideos.
     */
    public String getVideosTitle() {
        return enTextVideos;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVideosDescription() {
        return enTextVideos;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setEnTextImages(String enTextImages) {
        this.enTextImages = enTextImages;
    }

    /**
     * Both audio getters return enTextAudios.
     */
    public String getAudiosTitle() {
        return enTextAudios;
    }

    public void setHiTextImages(String hiTextImages) {
        this.hiTextImages = hiTextImages;
    }

    public String getAudiosDescription() {
        return enTextAudios;
    }

    public void setEnTextVideos(String enTextVideos) {
        this.enTextVideos = enTextVideos;
    }

    public List<PostAudio> getAudios() {
        return audios;
    }

    public void setHiTextVideos(String hiTextVideos) {
        this.hiTextVideos = hiTextVideos;
    }

    /**
     * Both pdf getters return enTextPdfs.
     */
    public String getPdfsTitle() {
        return enTextPdfs;
    }

    public void setEnTextAudios(String enTextAudios) {
        this.enTextAudios = enTextAudios;
    }

    public String getPdfsDescription() {
        return enTextPdfs;
    }

    public void setHiTextAudios(String hiTextAudios) {
        this.hiTextAudios = hiTextAudios;
    }

    public List<PdfPost> getPdfs() {
        return pdfs;
    }

    public void setEnTextPdfs(String enTextPdfs) {
        this.enTextPdfs = enTextPdfs;
    }

    public void setHiTextPdfs(String hiTextPdfs) {
        this.hiTextPdfs = hiTextPdfs;
    }
}
