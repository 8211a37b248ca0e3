/*
 * Decides from ReaderSettings.licenseKey whether the app runs as the free version and, if so,
 * offers an upgrade dialog. It is kept as a lazily created shared instance bound to the first
 * context, and that context builds the dialog and is used by the button handlers.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.app.AlertDialog;
import android.content.Context;

import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.dalailAlKhairaat.R;

public class LicenseUpgradeDialog {

	private static LicenseUpgradeDialog instance = null;
	
	//The context in which this dialog was created
	Context context;
	
	public LicenseUpgradeDialog(Context context) {
		this.context = context;
	}
	
	public static LicenseUpgradeDialog getInstance(Context context){
		if(instance == null){
			instance = new LicenseUpgradeDialog(context);
		}
		return instance;
	}
	
	public boolean isFreeVersion(){
		// Only whether the stored key is empty is checked here. Any non-empty value counts as
		// licensed without being validated, and a null key would throw.
		return ReaderSettings.licenseKey.equals("");
	}
	
	/**
	 * Returns true when the app is free and the dialog was attempted, false when licensed, so
	 * callers can use the result to block a feature.
	 */
	public boolean showUpgradeDialog(String message){
		boolean freeVersion = false;
		
		if(isFreeVersion()){
			freeVersion = true;
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			
			builder.setMessage(message).setTitle(R.string.full_version_upgrade);
			
			builder.setPositiveButton(R.string.view, new ViewLicenseClickListener(this));
			
			builder.setNegativeButton(R.string.not_now, new DismissClickListener(this));
	
			// Create the AlertDialog object and show it
			try{
				AlertDialog dialog = builder.create();
				dialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return freeVersion;
		
	}
}
