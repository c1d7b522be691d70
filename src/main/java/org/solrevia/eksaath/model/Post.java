/*
 * One post as Gson reads it from the posts list of ApiResponse: id, type, slug, status, title, two
 * Date stamps, its CustomFields and its categories. How a date string turns into a Date depends on
 * the Gson instance's date settings, not on this class.
 */
package org.solrevia.eksaath.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Post {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * date and modified are java.util.Date, which is mutable; the getters hand out the stored
     * objects themselves.
     */
    @Expose
    @SerializedName("date")
    private Date date;

    @Expose
    @SerializedName("modified")
    private Date modified;

    /**
     * customFields is null when the JSON has no custom_fields key; setCustomFields replaces the
     * whole object.
     */
    @Expose
    @SerializedName("custom_fields")
    private CustomFields customFields;

    @Expose
    @SerializedName("categories")
    private List<Category> categories;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCustomFields(CustomFields customFields) {
        this.customFields = customFields;
    }

    public String getType() {
        return type;
    }

    public String getSlug() {
        return slug;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public Date getModified() {
        return modified;
    }

    public CustomFields getCustomFields() {
        return customFields;
    }

    public List<Category> getCategories() {
        return categories;
    }

}
