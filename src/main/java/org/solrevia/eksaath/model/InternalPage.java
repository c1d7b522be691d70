/*
 * Names a target page by post_type and post_name, the two strings FlashIcon keeps in its
 * internal_page field; Gson fills them and each has a plain getter and setter.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InternalPage {

    @Expose
    @SerializedName("post_type")
    private String postType;

    @Expose
    @SerializedName("post_name")
    private String postName;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }
}
