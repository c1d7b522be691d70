/*
 * Describes one media file as Gson reads it: id, title, filename, url, post_id, type and en_text
 * and hi_text captions, plus an Android Bitmap field. The same class serves plain images, the pdf
 * entry of PdfPost and the preview of Video.
 */
package org.solrevia.eksaath.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("filename")
    private String filename;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * id and postId are primitives, so missing keys read as 0.
     */
    @Expose
    @SerializedName("post_id")
    private int postId;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * The bitmap field is an android.graphics.Bitmap with a getter but no setter in this class.
     */
    @Expose
    @SerializedName("bitmap")
    private Bitmap bitmap;

    @Expose
    @SerializedName("en_text")
    private String enText;

    @Expose
    @SerializedName("hi_text")
    private String hiText;

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getFilename() {
        return filename;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * url has only a getter, so it changes only through parsing, while filename can be replaced
     * with setFilename; hiText likewise can be set but has no getter here.
     */
    public String getUrl() {
        return url;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public String getEnText() {
        return enText;
    }
}
