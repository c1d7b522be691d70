/*
 * Gson-filled record linking a category id and title to a post through post_id and post_type; only
 * id and title have getters, while postId and postType can be set but not read back through this
 * class.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title;


    @Expose
    @SerializedName("post_id")
    private int postId;

    @Expose
    @SerializedName("post_type")
    private String postType;

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }
}
