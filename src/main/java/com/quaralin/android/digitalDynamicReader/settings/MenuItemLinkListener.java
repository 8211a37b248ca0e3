/*
 * Click handler that opens the menu item's url with an ACTION_VIEW intent started from the item's
 * context.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MenuItemLinkListener implements View.OnClickListener {

   ImageTextMenuItem menuItem;

    MenuItemLinkListener(ImageTextMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View view) {
        // A null url fails in Uri.parse. If no installed app can handle the url, startActivity
        // throws ActivityNotFoundException.
        Uri uri = Uri.parse(menuItem.url);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        menuItem.context.startActivity(viewIntent);
    }
}
