/*
 * Handles the negative button of the upgrade dialog by dismissing the dialog, leaving license
 * state and the current screen as they were.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final LicenseUpgradeDialog owner;
	
	DismissClickListener(LicenseUpgradeDialog licenseUpgradeDialog) {
		this.owner = licenseUpgradeDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
