/*
 * One video entry as Gson reads it: ids, a video_url, post_type, en_text and hi_text captions, a
 * filename and a preview held as an Image.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    /**
     * id and postId are primitives and read 0 when absent.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("video_url")
    private String videoUrl;

    @Expose
    @SerializedName("post_id")
    private int postId;

    @Expose
    @SerializedName("post_type")
    private String postType;

    @Expose
    @SerializedName("en_text")
    private String enText;

    @Expose
    @SerializedName("hi_text")
    private String hiText;

    @Expose
    @SerializedName("filename")
    private String filename;

    /**
     * The preview is an Image, so it brings its own url, filename and title; it has a getter but
     * no setter.
     */
    @Expose
    @SerializedName("video_image_preview")
    private Image videoImagePreview;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnText() {
        return enText;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getHiText() {
        return hiText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    /**
     * getImageUrl returns the filename field unchanged, not anything from videoImagePreview; the
     * preview's url is read through getVideoImagePreview().getUrl().
     */
    public String getImageUrl() {
        return filename;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public Image getVideoImagePreview() {
        return videoImagePreview;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
