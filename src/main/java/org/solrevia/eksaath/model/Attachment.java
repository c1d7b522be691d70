/*
 * Holder for a titled file reference (title, filename, url) that Gson fills from JSON; PostAudio
 * uses it for its audio entry, and with no setters its values come only from parsing.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachment {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("filename")
    private String filename;

    @Expose
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

}
