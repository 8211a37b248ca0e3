/*
 * Receives the registration check result: onRegistered on any HTTP success, and onFailure
 * otherwise, which the handler logs as not registered.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import org.apache.http.Header;

public interface LicenseStatusListener {

	abstract void onRegistered(String response);
	abstract void onFailure(int statusCode, Header[] headers,
    		byte[] errorResponse, java.lang.Throwable e);
}
