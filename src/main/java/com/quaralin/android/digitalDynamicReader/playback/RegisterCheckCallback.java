/*
 * Turns the is_registered response into a registration status: any HTTP success is logged as
 * registered and passed to onRegistered, and any failure is logged as not registered and passed to
 * onFailure. The response body itself is not inspected.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RegisterCheckCallback extends AsyncHttpResponseHandler {

	final LicenseApiManager manager;
	final LicenseStatusListener listener;
	
	RegisterCheckCallback(LicenseApiManager licenseApiManager, LicenseStatusListener statusListener) {
		this.manager = licenseApiManager;
		this.listener = statusListener;
	}

	  @Override
	  public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
		  Log.d("LicenseAPIManager","Device is NOT registered");
		  listener.onFailure(statusCode, headers, errorResponse, e);
	  }

	  @Override
	  public void onSuccess(String response) {
		  Log.d("LicenseAPIManager","Device is registered");
		  listener.onRegistered(response);
	  }
}
