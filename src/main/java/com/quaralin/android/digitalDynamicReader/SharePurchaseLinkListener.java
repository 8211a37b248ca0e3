/*
 * Builds a share message with the app name, the purchase link from the project properties and
 * contact details, then offers it through a chooser with the app icon attached as an image.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Intent;
import android.view.View;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;

class SharePurchaseLinkListener implements View.OnClickListener {

    final LicenseKeyManagementFragment fragment;

    SharePurchaseLinkListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The message holds a heading line, one blank line, the link, two blank lines and then
        // four contact lines.
        String message = "Link to purchase full version of " + fragment.getString(R.string.app_name) + " Android app By Northwind Apps:\n";
        message += "\n";
        message += ProjectProperties.getProperty(fragment.getActivity(), "productPurchaseLink");
        message += "\n";
        message += "\n";
        message += "\n";
        message += "Web: http://www.northwindapps.example\n";
        message += "Email: support@northwindapps.example\n";
        message += "Twitter: @NorthwindApps\n";
        message += "Facebook: http://www.facebook.com/northwindapps\n";
        Intent share = new Intent(Intent.ACTION_SEND);
        // The type is image/png because the icon is attached as EXTRA_STREAM; the text still goes
        // in EXTRA_TEXT.
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, AppUtils.getResourceUri(fragment.getActivity(), R.drawable.ic_app_icon_for_share));
        // Gives the receiving app read access to the icon URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_TEXT, message);
        share.putExtra(Intent.EXTRA_CC, "support@northwindapps.example");
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name) + " Android App Full Version Link");
        Intent chooser = Intent.createChooser(share, fragment.getString(R.string.share_purchase_link));
        fragment.startActivity(chooser);
    }
}
