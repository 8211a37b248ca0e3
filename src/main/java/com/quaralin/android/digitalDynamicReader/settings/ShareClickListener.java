/*
 * When the share row is tapped, builds a send intent. It carries text naming the app, the app icon
 * as an image stream with read permission granted, a CC address and a subject. It is then shown in
 * a chooser titled with the tell-your-friends string.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.content.Intent;
import android.view.View;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;

class ShareClickListener implements View.OnClickListener
{
    final ShareItem owner;

    ShareClickListener(ShareItem owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        String share;

        share = "Checkout " + owner.context.getString(R.string.app_name) + " Android app By Example Soft\n";
        share = share + "\n";
        share = share + "Twitter: @ExampleSoft\n";
        share = share + "Facebook: http://www.facebook.com/examplesoft\n";

        Intent i=new Intent(Intent.ACTION_SEND);
        i.setType("image/png");
        i.putExtra(Intent.EXTRA_STREAM, AppUtils.getResourceUri(owner.context, R.drawable.ic_app_icon_for_share));
        // Lets the receiving app read the icon URI returned by AppUtils.getResourceUri.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra(Intent.EXTRA_TEXT, share);
        i.putExtra(Intent.EXTRA_CC, new String[]{"support@examplesoft.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, owner.context.getString(R.string.app_name) + " Android app");

        // The chooser lists the apps that accept ACTION_SEND with type image/png.
        Intent selective = Intent.createChooser(i, owner.context.getString(R.string.tell_your_friends));
        owner.context.startActivity(selective);
    }
}
