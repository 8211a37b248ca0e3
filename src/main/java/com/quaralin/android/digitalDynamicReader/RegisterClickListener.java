/*
 * Click handler that starts key registration on the license fragment it was built with.
 */
package com.quaralin.android.digitalDynamicReader;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    final LicenseKeyManagementFragment fragment;

    RegisterClickListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.registerKey();
    }
}
