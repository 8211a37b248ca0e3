package com.quaralin.android.digitalDynamicReader.playback;

import android.util.Log;

import org.apache.http.Header;

class PingCallback extends com.a.a.a.f {

	final LicenseApiManager manager;
	final LicenseCheckListener listener;
	
	PingCallback(LicenseApiManager licenseApiManager, LicenseCheckListener checkListener) {
		this.manager = licenseApiManager;
		this.listener = checkListener;
	}

	  @Override
	  public void a(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
		  Log.d("LicenseAPIManager","API is NOT available");
		  listener.onFailure2(statusCode, headers, errorResponse, e);
	  }
	  
	  @Override
	  public void a(String response){
			Log.d("LicenseAPIManager","API is available");
			listener.onSuccess2(response);
	  }
}
