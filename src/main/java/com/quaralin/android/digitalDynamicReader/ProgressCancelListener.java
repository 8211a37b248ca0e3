/*
 * Runs when the user cancels the connectivity dialog: it dismisses the dialog and finishes the
 * host activity, which closes the license screen.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final LicenseKeyManagementFragment fragment;

    ProgressCancelListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Reads the fragment's current dialog field, so that field must not be null when the
        // cancel event fires.
        fragment.progressDialog.dismiss();
        fragment.getActivity().finish();
    }
}
