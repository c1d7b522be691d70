/*
 * Holds a tag's numeric id and name, both set only through setters.
 */
package org.solrevia.eksaath.model;

public class Tag {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
