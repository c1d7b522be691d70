/*
 * Top-level shape of a response as Gson reads it: status and error strings, a success flag and the
 * list of Post objects, offered through getters only since no setters exist.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("error")
    private String error;

    /**
     * Primitive, so a missing success key reads as false.
     */
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("posts")
    private List<Post> posts;

    public String getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public List<Post> getPosts() {
        return posts;
    }
}
