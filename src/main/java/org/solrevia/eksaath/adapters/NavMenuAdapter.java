/*
 * Feeds a two-level navigation menu into an expandable list, where each NavItem in the supplied
 * list is a group and its getChildren() list gives that group's rows. Every group and child lookup
 * indexes straight into the list held from the constructor, so that list has to match what the
 * list view was last told about. Group rows show the item's icon, a bold title and an up or down
 * arrow chosen by expansion state, while child rows show only a title. Both kinds of title go
 * through Utility.toSpanned before being set.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.model.NavItem;
import org.solrevia.eksaath.sync.Utility;

public class NavMenuAdapter extends BaseExpandableListAdapter {

    private final String tag = "AdptrNavigMenu";
    private Context context;
    private List<NavItem> menuItems;

    public NavMenuAdapter(Context context, List<NavItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    public NavItem getMenuItem(int groupPosition) {
        return this.menuItems.get(groupPosition);
    }

    /**
     * Returns the child at childPosititon of the given group, or null when that group's children
     * list is empty; getChild delegates here.
     */
    public NavItem getChildItem(int groupPosition, int childPosititon) {
        NavItem parent = menuItems.get(groupPosition);
        boolean hasChildren = parent.getChildren() != null & parent.getChildren().size() > 0;
        if (hasChildren) {
            return this.menuItems.get(groupPosition).getChildren().get(childPosititon);
        } else {
            return null;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.getChildItem(groupPosition, childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unlike getChildItem, this reads the child straight from the list with no emptiness
        // check, so both positions must be in range.
        return this.menuItems.get(groupPosition).getChildren().get(childPosition).getId();
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String childText = getChildItem(groupPosition, childPosition).getTitle();
        // Reuses the recycled row the list view passes in and inflates list_item only when there
        // is none.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }
        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(Utility.toSpanned(childText));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.menuItems.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getMenuItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.menuItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return this.menuItems.get(groupPosition).getId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NavItem menuItem = this.getMenuItem(groupPosition);
        String headerTitle = menuItem.getTitle();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        ImageView indicatorView = convertView.findViewById(R.id.iVNavMenuIndicator);
        // Items without children get no arrow, and the image is cleared because a recycled row may
        // still hold an arrow from another group.
        if (menuItem.hasChildren()) {
            if (isExpanded) {
                indicatorView.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
            } else {
                indicatorView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            }
        } else {
            indicatorView.setImageDrawable(null);
        }

        ImageView iconView = convertView.findViewById(R.id.iVNavMenuIcon);
        iconView.setImageDrawable(menuItem.getIcon());
        // setImageTintList exists only from Lollipop on; passing null drops any tint so the icon
        // drawable shows its own colors.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            iconView.setImageTintList(null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(Utility.toSpanned(headerTitle));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list view that ids from getGroupId and getChildId cannot be used to
        // match items across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
