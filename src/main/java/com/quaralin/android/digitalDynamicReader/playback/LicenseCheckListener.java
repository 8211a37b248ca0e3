/*
 * Receives the result of the API reachability check. The three outcomes are success with the
 * response body, HTTP failure with the library's arguments, and no network, which is reported
 * before any request is sent.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import org.apache.http.Header;

public interface LicenseCheckListener {

	abstract void onSuccess2(String response);
	
	abstract void onFailure2(int statusCode, Header[] headers,
    		byte[] errorResponse, java.lang.Throwable e);
	
	abstract void onNetworkUnavailable();
}
