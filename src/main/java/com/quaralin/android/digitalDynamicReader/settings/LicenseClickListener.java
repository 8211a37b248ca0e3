/*
 * When the license row is tapped, starts LicenseKeyManagementActivity for a result with request
 * code 0. The owner's context must be an Activity, because it is cast to one.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.LicenseKeyManagementActivity;

class LicenseClickListener implements View.OnClickListener
{
    final LicenseKeyItem owner;

    LicenseClickListener(LicenseKeyItem owner2)
    {
        owner = owner2;
    }

    @Override
    public void onClick(View view)
    {
        Log.d("LicenseManagementSettingsListItem", "time row tapped");
        Intent intent = new Intent(owner.context,LicenseKeyManagementActivity.class);
        ( (Activity) owner.context).startActivityForResult(intent, 0);
    }
}
