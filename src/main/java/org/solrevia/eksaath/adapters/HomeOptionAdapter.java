/*
 * Supplies a ListView with one home-page option per NavItem, built from the item_home_list_option
 * layout. Each row shows the item's title and its icon, which Utility.drawableToBitmap converts to
 * a bitmap. On every call the row's container height is set to itemHeight (80) dp in pixels, so
 * reused rows keep the same height.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.model.NavItem;
import org.solrevia.eksaath.sync.Utility;

public class HomeOptionAdapter extends BaseAdapter {
    private int itemHeight = 80;
    private int thumbHeight = 50;
    private Context context;
    private List<NavItem> homeOptions;

    public HomeOptionAdapter(Context context, List<NavItem> homeOptions) {
        this.context = context;
        this.homeOptions = homeOptions;
    }

    public String getTitle(int position) {
        return homeOptions.get(position).getTitle();
    }

    public Drawable getIcon(int position) {
        return homeOptions.get(position).getIcon();
    }

    @Override
    public int getCount() {
        return homeOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return homeOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_home_list_option, null);
        }

        TextView tvText = view.findViewById(R.id.tvTitle);
        try{
            tvText.setText(getTitle(position));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        ImageView iconView = view.findViewById(R.id.ivIcon);
        if (iconView != null) {
            try {
                // A failure converting or setting the icon is printed, and the row keeps whatever
                // image it had.
                iconView.setImageBitmap(Utility.drawableToBitmap(getIcon(position)));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        LinearLayout llContainer = view.findViewById(R.id.llHomePageOptionItemContainer);

        AbsListView.LayoutParams params = (AbsListView.LayoutParams) llContainer.getLayoutParams();

        // A container without layout params gets new ones, full width and itemHeight tall; either
        // way the height is overwritten in pixels just below.
        if (params == null) {
            params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
        }

        if (params != null) {
            // Math.round turns the float from dpToPx into whole pixels, for example 120.5 becomes
            // 121.
            int dpToPx = Math.round(Utility.getInstance(context).dpToPx(itemHeight));
            params.height = dpToPx;
            llContainer.setLayoutParams(params);
        }
        return view;
    }
}
