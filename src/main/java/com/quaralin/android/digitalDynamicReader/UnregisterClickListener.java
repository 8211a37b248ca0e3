/*
 * Click handler that asks the license fragment to unregister the key shown, using the entered
 * email and key.
 */
package com.quaralin.android.digitalDynamicReader;

import android.view.View;

class UnregisterClickListener implements View.OnClickListener {

    final LicenseKeyManagementFragment fragment;

    UnregisterClickListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.unregisterKey();
    }
}
