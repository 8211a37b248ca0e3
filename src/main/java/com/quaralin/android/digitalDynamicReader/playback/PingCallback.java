/*
 * Passes the ping response on to a LicenseCheckListener: any HTTP success calls onSuccess2 with
 * the body, and any failure calls onFailure2 with the library's status, headers, body and error.
 * Both cases are logged.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PingCallback extends AsyncHttpResponseHandler {

	final LicenseApiManager manager;
	final LicenseCheckListener listener;
	
	PingCallback(LicenseApiManager licenseApiManager, LicenseCheckListener checkListener) {
		this.manager = licenseApiManager;
		this.listener = checkListener;
	}

	  @Override
	  public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
		  Log.d("LicenseAPIManager","API is NOT available");
		  listener.onFailure2(statusCode, headers, errorResponse, e);
	  }
	  
	  @Override
	  public void onSuccess(String response){
			Log.d("LicenseAPIManager","API is available");
			listener.onSuccess2(response);
	  }
}
