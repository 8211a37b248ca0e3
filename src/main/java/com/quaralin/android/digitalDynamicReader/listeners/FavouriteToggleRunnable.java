/*
 * Applies a favourite tap after its delay. When showUpgradeDialog returns false, the verse is
 * added to or removed from FavouritesStore. When it returns true, the store is left alone and the
 * button is set back to the off image.
 */
package com.quaralin.android.digitalDynamicReader.listeners;

import android.os.Build;
import android.view.View;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.content.FavouritesStore;
import com.quaralin.android.digitalDynamicReader.playback.LicenseUpgradeDialog;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;

class FavouriteToggleRunnable implements Runnable {

    View view;
    FavouriteClickListener favouriteListener;

    FavouriteToggleRunnable(FavouriteClickListener favouriteClickListener, View view) {
        this.favouriteListener = favouriteClickListener;
        this.view = view;
    }

    @Override
    public void run() {
        // Only the refused branch uses resId.
        int resId;

        // The message is the two string resources joined by a newline. The boolean result alone
        // decides which branch runs.
        if (!LicenseUpgradeDialog.getInstance(favouriteListener.context).showUpgradeDialog(favouriteListener.context.getString(R.string.favorites_in_full_version_only) + "\n" + favouriteListener.context.getString(R.string.view_options))) {

            // contains is checked again here, at run time, so the toggle follows the store's state
            // now rather than at tap time.
            if (FavouritesStore.getInstance(favouriteListener.context).contains(favouriteListener.verse)) {
                FavouritesStore.getInstance(favouriteListener.context).remove(favouriteListener.verse);
            } else {
                FavouritesStore.getInstance(favouriteListener.context).add(favouriteListener.verse);
            }
        } else{
            // Setting the image to off reverses the on image that FavouriteClickListener set for
            // an add the check has now refused.
            resId = AppUtils.getResourceId(favouriteListener.context, "button_favourite_off", "drawable");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(favouriteListener.context.getResources().getDrawable(resId));
            } else {
                view.setBackgroundDrawable(favouriteListener.context.getResources().getDrawable(resId));
            }
        }
    }
}
