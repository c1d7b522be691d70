/*
 * Shows one image full screen in a zoomable view, taken from the "image_url" extra or else the
 * "image_id" drawable resource. onCreate reads both extras and picks one of the two loadImage
 * overloads. Each overload asks Glide to decode its source as a Bitmap and sets it on the
 * ZoomableImageView once ready.
 */
package org.solrevia.eksaath.pages;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.solrevia.eksaath.R;
import org.solrevia.eksaath.views.ZoomableImageView;

public class PageImageViewer extends AppCompatActivity {
    private final String tag = "PageImageViewer";
    /**
     * onCreate passes 0 here when no "image_id" extra was sent.
     */
    public void loadImage(int resId) {
        try {

            final ZoomableImageView imageView = findViewById(R.id.mImageView);

            // asBitmap makes Glide hand a decoded Bitmap to onResourceReady, so it can go straight
            // to setImageBitmap.
            Glide.with(this)
                    .load(resId)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            // Called later, after the load succeeds; a failed load never reaches
                            // this line, so the view stays empty.
                            imageView.setImageBitmap(resource);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void loadImage(String imageUrl) {
        try {

            final ZoomableImageView imageView = findViewById(R.id.mImageView);

            Glide.with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_image_viewer);

        // getStringExtra returns null when the extra is absent, and the check below treats null
        // like an empty string.
        String imageUrl = getIntent().getStringExtra("image_url");
        Log.d(tag, "imageUrl: "+ imageUrl );
        int imageId = getIntent().getIntExtra("image_id",0);
        Log.d(tag, "imageId: "+ imageId );
        // Prefer the image URL; fall back to the bundled resource id
        if(imageUrl == null || imageUrl.compareTo("") == 0)
            loadImage(imageId);
        else
            loadImage(imageUrl);
    }
}
