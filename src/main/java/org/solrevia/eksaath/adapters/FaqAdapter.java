/*
 * Expandable FAQ list in which each StoredPost is one group. The header shows its English text in
 * bold as the question. The single child shows its English description as HTML with tappable
 * links, above the post's first image fetched by Glide. Group and child positions double as ids,
 * and getChild and getGroup both return the post itself.
 */
package org.solrevia.eksaath.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.model.Image;
import org.solrevia.eksaath.model.StoredPost;
import org.solrevia.eksaath.sync.Utility;

public class FaqAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<StoredPost> faqs;

    public FaqAdapter(Context context, List<StoredPost> faqs) {
        this.context = context;
        this.faqs = faqs;
    }

    /**
     * Returns the first image's filename for Glide to load. Only a missing or empty list yields
     * null; a first entry whose filename is null or empty is logged, and that filename is still
     * returned.
     */
    private String getImageUrl(int groupPosition) {
        List<Image> images = faqs.get(groupPosition).getImages();
        if(images == null || images.size() < 1 || images.get(0).getFilename() == null || images.get(0).getFilename().compareTo("") == 0) {
            Log.w("AdapterFAQs", "Invalid image found");
            // No image entry at all: let the loader show its error drawable
            if (images == null || images.size() < 1) {
                return null;
            }
        }
        return images.get(0).getFilename();
    }

    public String getQuestion(int groupPosition) {
        StoredPost post = faqs.get(groupPosition);
        return post.getEnText();
    }

    /**
     * childPosistion is unused because each group has a single child.
     */
    public String getAnswer(int groupPosition, int childPosistion) {
        StoredPost post = faqs.get(groupPosition);
        return post.getEnDescription();
    }

    public StoredPost getFaq(int groupPosition) {
        return faqs.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.faqs.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, ViewGroup parent) {

        final String faqAnswer = getAnswer(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_faq_answer, null);
        }

        TextView childTextView = convertView.findViewById(R.id.group_title);
        // The text from Utility.fromHtml keeps its links, and the movement method makes them
        // respond to taps.
        childTextView.setText(Utility.fromHtml(faqAnswer));
        childTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Load Image
        ImageView img = convertView.findViewById(R.id.ivFaq);
        // DiskCacheStrategy.ALL keeps downloaded and resized copies on disk. The loading drawable
        // shows until the load ends, and image_not_found replaces it on failure.
        Glide.with(this.context)
                .load(this.getImageUrl(groupPosition))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading)
                .error(R.drawable.image_not_found)
                .into(img);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getFaq(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list makes size() throw; the catch turns that into zero groups.
        try {
            return this.faqs.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final String questionText = getQuestion(groupPosition);

        // A recycled header is reused as it is; the text and bold typeface are set again below on
        // every bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_faq_question, null);
        }
        TextView lblListHeader = convertView.findViewById(R.id.group_title);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(Utility.toSpanned(questionText));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
