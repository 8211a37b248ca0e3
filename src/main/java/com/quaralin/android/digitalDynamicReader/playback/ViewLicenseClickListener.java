/*
 * Handles the upgrade dialog's positive button by opening LicenseKeyManagementActivity for a
 * result with request code 0. The owner's context is cast to Activity, so the dialog must have
 * been built with an Activity context, or this click throws a ClassCastException.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.quaralin.android.digitalDynamicReader.LicenseKeyManagementActivity;

class ViewLicenseClickListener implements DialogInterface.OnClickListener {

	final LicenseUpgradeDialog owner;
	
	ViewLicenseClickListener(LicenseUpgradeDialog licenseUpgradeDialog) {
		this.owner = licenseUpgradeDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(owner.context, LicenseKeyManagementActivity.class);
		((Activity)owner.context).startActivityForResult(intent, 0);
	}
}
