/*
 * One listener type serves three requests. Register success goes to onSuccess, unregister success
 * to onUnregistered, unregister-all success to onAlreadyRegistered, and every failure to
 * onFailure.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import org.apache.http.Header;

public interface LicenseRegistrationListener {

	abstract void onSuccess(String response);
	abstract void onFailure(int statusCode, Header[] headers,
    		byte[] errorResponse, java.lang.Throwable e);
	abstract void onUnregistered(String response);
	abstract void onAlreadyRegistered(String response);
}
