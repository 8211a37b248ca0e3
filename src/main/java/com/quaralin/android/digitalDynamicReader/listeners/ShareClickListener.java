/*
 * Handles taps on a verse's share button by pulsing it and then running ShareRunnable with this
 * listener 500 ms later. saveViewAsImage turns a view's drawing cache into a bitmap, inserts it
 * into the device image store through MediaStore, and returns a Uri for it or null.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnticipateInterpolator;

import com.quaralin.android.digitalDynamicReader.content.Verse;

public class ShareClickListener implements View.OnClickListener {

    Verse verse;
    Context context;
    /**
     * The row view given at construction. It is separate from the tapped button that onClick
     * receives.
     */
    View view;

    public ShareClickListener(Context context, Verse verse, View view) {
        this.verse = verse;
        this.context = context;
        this.view = view;
    }


    /**
     * Returns null when insertImage gives back no URL string.
     */
    public static Uri saveViewAsImage(View view, Context context) {
        Uri imageUri = null;
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the view report its size with no limits from a parent before the
        // drawing cache is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap b = view.getDrawingCache();
        // The bitmap is stored with the title "title" and no description. The result is the new
        // entry's URL string, or null if the insert failed.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "title", null);

        if (url != null) {
            imageUri = Uri.parse(url);
        }
        return imageUri;
    }



    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ShareAnimationReset reset = new ShareAnimationReset(this,view);
            view.animate().setInterpolator(new AnticipateInterpolator()).scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(reset);
        }

        // Sharing starts 500 ms after the tap, after the 150 ms pulse has begun to return.
        new Handler().postDelayed(new ShareRunnable(this), 500);

    }
}
