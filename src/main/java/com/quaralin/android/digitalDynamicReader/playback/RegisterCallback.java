package com.quaralin.android.digitalDynamicReader.playback;

import org.apache.http.Header;

class RegisterCallback extends com.a.a.a.f {

	final LicenseApiManager manager;
	final LicenseRegistrationListener listener;
	
	RegisterCallback(LicenseApiManager licenseApiManager, LicenseRegistrationListener regListener) {
		this.manager = licenseApiManager;
		this.listener = regListener;
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] errorResponse, java.lang.Throwable e) {
		listener.onFailure(statusCode, headers, errorResponse, e);
	}

	@Override
	public void a(String response) {
		listener.onSuccess(response);
	}
}
