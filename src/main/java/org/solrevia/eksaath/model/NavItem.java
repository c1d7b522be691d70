/*
 * Describes one navigation entry with an id, a title and a drawable icon, and nests further
 * entries as children so the items form a tree.
 */
package org.solrevia.eksaath.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class NavItem {
    private int id;
    private String title;
    private Drawable icon;
    private ArrayList<NavItem> children = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(Drawable d){
        icon=d;
    }
    public void setTitle(String s){
        title=s;
    }
    /**
     * Children keep the order they were added in, and duplicates and null are accepted as given.
     */
    public void addChild(NavItem child){
        if(children==null)
            children=new ArrayList<NavItem>();
        children.add(child);
    }
    public String getTitle(){
        return title;
    }
    public Drawable getIcon(){
        return icon;
    }
    /**
     * Returns the item's own list, not a copy, so changes the caller makes alter this item's
     * children.
     */
    public ArrayList<NavItem> getChildren(){
        if(children==null)
            children=new ArrayList<NavItem>();
        return children;
    }
    public boolean hasChildren(){
        if(children==null || children.size()==0)
            return false;
        return true;
    }
}
