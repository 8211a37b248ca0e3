/*
 * Opens the product purchase link in whichever app handles viewing that URI; the link is read from
 * the project properties under the key productPurchaseLink on each click.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;

class PurchaseLinkClickListener implements View.OnClickListener {

    final LicenseKeyManagementFragment fragment;

    PurchaseLinkClickListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(ProjectProperties.getProperty(fragment.getActivity(), "productPurchaseLink"));
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        fragment.startActivity(intent);
    }
}
