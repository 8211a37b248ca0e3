/*
 * Handles taps on a verse's favourite button. It first swaps the button image to the state the tap
 * should produce, and it pulses the button only when adding. After 300 ms it posts
 * FavouriteToggleRunnable, which asks the license check and then updates FavouritesStore or resets
 * the image. The image therefore changes before the stored state does.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnticipateInterpolator;

import com.quaralin.android.digitalDynamicReader.content.FavouritesStore;
import com.quaralin.android.digitalDynamicReader.content.Verse;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;

public class FavouriteClickListener implements View.OnClickListener {

    /**
     * The verse this button belongs to, fixed when the row's view is built.
     */
    Verse verse;
    Context context;

    public FavouriteClickListener(Context context, Verse verse) {
        this.verse = verse;
        this.context = context;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(final View view) {

        int resId;
        // The image picked is for the new state. A verse already stored is about to be removed, so
        // it gets the off image, and a verse not yet stored gets the on image.
        if(FavouritesStore.getInstance(context).contains(verse)){
            resId = AppUtils.getResourceId(context, "button_favourite_off", "drawable");
        }else {
            resId = AppUtils.getResourceId(context, "button_favourite_on", "drawable");
        }

        // setBackground exists from API 16. Earlier versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(context.getResources().getDrawable(resId));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(resId));
        }

        // Only an add gets the pulse. The store has not changed yet, so contains still reports
        // the old state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !FavouritesStore.getInstance(context).contains(verse)) {
            FavouriteAnimationReset reset = new FavouriteAnimationReset(this,view);
            view.animate().setInterpolator(new AnticipateInterpolator()).scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(reset);
        }

        // The toggle runs 300 ms later on this thread's looper, after the 150 ms pulse has started
        // to return.
        new Handler().postDelayed(new FavouriteToggleRunnable(this, view),300);
    }
}
