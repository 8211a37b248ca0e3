/*
 * Click handler that asks the license fragment to unregister every device for the entered email
 * and key.
 */
package com.quaralin.android.digitalDynamicReader;

import android.view.View;

class UnregisterAllClickListener implements View.OnClickListener {

    final LicenseKeyManagementFragment fragment;

    UnregisterAllClickListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.unregisterAllDevices();
    }
}
