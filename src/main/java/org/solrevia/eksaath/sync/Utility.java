/*
 * Keeps one shared instance for the helpers that need a context (connectivity and dp conversion),
 * swapping in the latest caller's application context on each getInstance call; the HTML, date,
 * bitmap and list-height helpers are static and need none. Pages call isInternetConnected to
 * choose between syncing first and reading stored data.
 */
package org.solrevia.eksaath.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers shared by pages and adapters: connectivity, units, HTML text, dates and bitmaps.
 */
public class Utility {

    private static Utility instance;
    /**
     * Not final, because getInstance overwrites it on every call.
     */
    private Context context;

    public Utility(Context context) {
        this.context = context;
    }

    /**
     * The one instance holds the application context of the latest caller, never an activity.
     */
    public static Utility getInstance(Context context) {
        if (Utility.instance == null) {
            Utility.instance = new Utility(context.getApplicationContext());
        } else {
            Utility.instance.context = context.getApplicationContext();
        }
        return Utility.instance;
    }

    /**
     * True only when there is an active network and it is connected.
     */
    public boolean isInternetConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, which is treated as no connection.
        if (manager == null) {
            return false;
        }
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A network that is present but still connecting counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Converts dp to pixels with the screen density, e.g. 80 dp on a 2.0 density screen gives 160.
     */
    public float dpToPx(float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Renders HTML into styled text. A null text gives an empty result instead of an exception.
     */
    public static Spanned toSpanned(String text) {
        if (text == null) {
            text = "";
        }
        return fromHtml(text);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // From Android N the one-argument form is deprecated; FROM_HTML_MODE_LEGACY gives the same
        // output as that older form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Formats a date as "yyyy-MM-dd HH:mm:ss" in UTC, the form the database columns hold. A null
     * date gives null, which stores as NULL.
     */
    public static String formatUtc(Date date) {
        if (date == null) {
            return null;
        }
        // A new formatter per call, since SimpleDateFormat keeps state and is not thread-safe;
        // Locale.US keeps ASCII digits whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Without this the device time zone would be used, e.g. a device in India would write
        // 17:30 for 12:00 UTC.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * A BitmapDrawable gives its own bitmap. Any other drawable is drawn into a new bitmap of its
     * intrinsic size, or 1x1 when it has none (e.g. a colour).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // A BitmapDrawable with no bitmap falls through and is drawn like any other drawable.
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        // For example, a 48x32 icon gives a 48x32 bitmap; a colour drawable reports -1 for both
        // and gets 1x1.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, or the drawable draws at whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Sets the list's height to the sum of its group rows, the child rows of every expanded group
     * and of the given group, and the dividers between groups. This lets the whole list show
     * inside a scroll view. The given group counts as expanded even when it is not yet.
     */
    public static void setExpandableListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Rows are measured at the list's current exact width, so call this after layout: before
        // then getWidth is 0 and wrapped text would measure too tall.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Passing null asks the adapter for a fresh row each time rather than reusing one.
            View groupItem = listAdapter.getGroupView(i, listView.isGroupExpanded(i), null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();

            if (listView.isGroupExpanded(i) || i == group) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, j == listAdapter.getChildrenCount(i) - 1, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted only between groups, e.g. 5 groups with a 2 px divider add 8 px;
        // Math.max keeps 0 groups at 0 rather than minus one divider.
        int dividers = listView.getDividerHeight() * Math.max(listAdapter.getGroupCount() - 1, 0);
        params.height = totalHeight + dividers;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
