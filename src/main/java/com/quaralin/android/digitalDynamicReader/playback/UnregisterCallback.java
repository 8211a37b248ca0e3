/*
 * Passes the single-device unregister outcome on to the registration listener: success calls
 * onUnregistered with the body, and failure calls onFailure with the library's status, headers,
 * body and error.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UnregisterCallback extends AsyncHttpResponseHandler {

	final LicenseApiManager manager;
	final LicenseRegistrationListener listener;
	
	UnregisterCallback(LicenseApiManager licenseApiManager, LicenseRegistrationListener regListener) {
		this.manager = licenseApiManager;
		this.listener = regListener;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
		listener.onFailure(statusCode, headers, errorResponse, e);
	}

	@Override
	public void onSuccess(String response) {
		listener.onUnregistered(response);
	}
}
