/*
 * One pdf entry of a post or topic as Gson reads it: ids, filename, post_type, en_text and hi_text
 * captions, and the document itself held in an Image under the pdf key.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PdfPost {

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
     * The pdf key maps to an Image, so the file's url, filename and title come from that nested
     * object; it has a getter but no setter.
     */
    @Expose
    @SerializedName("pdf")
    private Image pdf;

    public Image getPdf() {
        return pdf;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public void setPostId(int postId) {
        this.postId = postId;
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
