/*
 * One audio entry as Gson reads it: numeric id and post_id, filename, post_type, en_text and
 * hi_text captions, and the audio file as an Attachment with its own title, filename and url.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostAudio {

    /**
     * id and postId are primitives and read 0 when absent.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("filename")
    private String filename;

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

    /**
     * Audio uses Attachment rather than Image, unlike PdfPost and the Video preview, so it carries
     * no id or type of its own.
     */
    @Expose
    @SerializedName("audio")
    private Attachment audio;

    public Attachment getAudio() {
        return audio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setPostId(int postId) {
        this.postId = postId;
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

    public String getHiText() {
        return hiText;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }
}
