/*
 * Gathers every optional part of a post's custom_fields object into one Gson-filled class: text
 * and description strings, ratings, media lists, a slider, questions and two icon lists. Post
 * holds one instance, and because SliderItem carries a full Post, the structure can nest as deep
 * as the JSON goes. Keys a given post lacks stay null, or 0 for the two int fields, so callers
 * need to check each getter's result. Every field has a getter; only some have setters.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomFields {

    @Expose
    @SerializedName("current_header_section")
    private String currentHeaderSection;

    /**
     * Kept as the raw string from the JSON; nothing here parses or compares it, and it has only a
     * getter.
     */
    @Expose
    @SerializedName("android_app_version")
    private String androidAppVersion;

    /**
     * A zero esRating with a zero enRatingCount looks the same as a post that sent neither key.
     */
    @Expose
    @SerializedName("es_rating")
    private int esRating;

    @Expose
    @SerializedName("en_rating_count")
    private int enRatingCount;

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
    @SerializedName("writer")
    private String writer;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * en_text_images and hi_text_images are single strings beside the images list; the videos,
     * audios and pdfs groups repeat this pairing of two strings with a typed list.
     */
    @Expose
    @SerializedName("en_text_images")
    private String enTextImages;

    @Expose
    @SerializedName("hi_text_images")
    private String hiTextImages;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * These elements are ImageText, which pairs an image with its en_text and hi_text. Topic and
     * AssetSection hold plain Image lists instead.
     */
    @Expose
    @SerializedName("images")
    private List<ImageText> images;

    /**
     * A single image, separate from the images list above; both can be filled for the same post.
     */
    @Expose
    @SerializedName("image")
    private Image image;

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

    @Expose
    @SerializedName("location")
    private String location;

    /**
     * Each SliderItem's internal_page is parsed as a whole Post with its own CustomFields, so a
     * slider can pull a nested post, and that post's own slider, into this object.
     */
    @Expose
    @SerializedName("slider")
    private List<SliderItem> slider;
    /**
     * Questions arrive with their answers and filled_answer lists; setQuestions replaces the whole
     * list reference rather than merging into it.
     */
    @Expose
    @SerializedName("questions")
    private List<Question> questions;

    /**
     * The two icon lists are parsed into different element types, FlashIcon and ActionItem, so
     * each list is read through its own getter.
     */
    @Expose
    @SerializedName("flash_icons")
    private List<FlashIcon> flashIcons;

    @Expose
    @SerializedName("popular_icons")
    private List<ActionItem> popularIcons;

    public List<FlashIcon> getFlashIcons() {
        return flashIcons;
    }

    public List<ActionItem> getPopularIcons() {
        return popularIcons;
    }

    public String getCurrentHeaderSection() {
        return currentHeaderSection;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getAndroidAppVersion() {
        return androidAppVersion;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public void setEsRating(int esRating) {
        this.esRating = esRating;
    }

    public void setEnRatingCount(int enRatingCount) {
        this.enRatingCount = enRatingCount;
    }

    public int getEsRating() {
        return esRating;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public int getEnRatingCount() {
        return enRatingCount;
    }

    public void setEnDescription(String enDescription) {
        this.enDescription = enDescription;
    }

    public String getEnText() {
        return enText;
    }

    public void setHiDescription(String hiDescription) {
        this.hiDescription = hiDescription;
    }

    public String getHiText() {
        return hiText;
    }

    public String getEnDescription() {
        return enDescription;
    }

    public String getHiDescription() {
        return hiDescription;
    }

    public String getWriter() {
        return writer;
    }

    public String getState() {
        return state;
    }

    public String getEnTextImages() {
        return enTextImages;
    }

    public String getHiTextImages() {
        return hiTextImages;
    }

    public List<ImageText> getImages() {
        return images;
    }

    public Image getImage() {
        return image;
    }

    public String getEnTextVideos() {
        return enTextVideos;
    }

    public String getHiTextVideos() {
        return hiTextVideos;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public String getEnTextAudios() {
        return enTextAudios;
    }

    public String getHiTextAudios() {
        return hiTextAudios;
    }

    public List<PostAudio> getAudios() {
        return audios;
    }

    public String getEnTextPdfs() {
        return enTextPdfs;
    }

    public String getHiTextPdfs() {
        return hiTextPdfs;
    }

    public List<PdfPost> getPdfs() {
        return pdfs;
    }

    public String getLocation() {
        return location;
    }

    public List<SliderItem> getSlider() {
        return slider;
    }

    public List<Question> getQuestions() {
        return questions;
    }

}
