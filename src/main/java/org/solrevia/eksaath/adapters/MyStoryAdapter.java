/*
 * Supplies a ListView with one row per story (PostDetail) from the item_my_story layout. getView
 * shows a line that getStoryText builds from the story's writer or title and its location,
 * rendered by Utility.toSpanned. It colors the row's container from ColorPalette by position,
 * cycling when stories outnumber colors. Reused rows are refilled, not inflated again.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.common.ColorPalette;
import org.solrevia.eksaath.model.PostDetail;
import org.solrevia.eksaath.sync.Utility;

public class MyStoryAdapter extends BaseAdapter {
    private int itemHeight = 80;
    private int imageHeight = 50;
    private Context context;
    /**
     * Kept as passed; getCount is its size and getStory indexes it directly, with no range check.
     */
    private List<PostDetail> stories;

    public MyStoryAdapter(Context context, List<PostDetail> stories) {
        this.context = context;
        this.stories = stories;
    }

    /**
     * Builds "<writer or title>, <location>". The writer wins over the title, and the comma
     * appears only when both parts exist. For example, writer "Asha" and location "Pune" give
     * "Asha, Pune"; only a location gives "Pune"; a null story or all-empty fields give "".
     */
    public String getStoryText(int position) {
        StringBuilder sbStoryText = new StringBuilder();
        PostDetail myStory = getStory(position);

        if (myStory != null && myStory.getWriter() != null && myStory.getWriter().compareTo("") != 0) {
            sbStoryText.append(myStory.getWriter());
        }

        else if (myStory != null && myStory.getTitle() != null && myStory.getTitle().compareTo("") != 0) {
            sbStoryText.append(myStory.getTitle());
        }

        if (myStory != null && myStory.getLocation() != null && myStory.getLocation().compareTo("") != 0) {
            if (sbStoryText.length() > 0) {
                sbStoryText.append(", ");
            }
            sbStoryText.append(myStory.getLocation());
        }
        return  sbStoryText.toString();
    }

    public PostDetail getStory(int position) {
        return  stories.get(position);
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        return getStory(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when stories are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_my_story, null);
        }

        TextView tvText = view.findViewById(R.id.tvTitle);
        try{
            // If building or rendering the text throws, the trace is printed and the row keeps its
            // previous text.
            tvText.setText(Utility.toSpanned(getStoryText(position)));
        }

        catch (Exception ex) {
            ex.printStackTrace();
        }

        // The container is looked up on every call, since this adapter keeps no view holder.
        LinearLayout llContainer = view.findViewById(R.id.llListContainerMain);

        try {
            int[] colorScheme = ColorPalette.getColors(context);
            int rLimit = colorScheme.length;
            int j = 0;

            // cycle through the palette when there are more items than colors
            if (position + 1 <= rLimit) {
                j = position;
            } else {
                // The position modulo the palette size: 4 colors and position 9 give 9 - 4 * 2 =
                // 1. An empty palette throws on the division, and the catch leaves the old color.
                j = position - (rLimit * (position / rLimit));
            }

            llContainer.setBackgroundColor(colorScheme[j]);
        }

        catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }
}
