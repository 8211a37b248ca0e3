/*
 * Client for the license REST API. Each call builds a URL from the restAPIRoot property, the
 * product id and the device id, sends it on a new AsyncHttpClient, and routes the reply through a
 * small handler class to the caller's listener. getInstance creates one shared instance lazily,
 * bound to the first context it is given. The callback field keeps the most recent handler
 * reachable until its reply arrives.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;

public class LicenseApiManager {
	
	private static String restRoot;
	private static String productId;
	
	private static LicenseApiManager instance = null;
	
	private Context context;

	/**
	 * The library's handler holds its callback weakly, so a callback that nothing else holds can be
	 * collected before its reply is handled. This holds the latest one.
	 */
	private AsyncHttpResponseHandler callback;
	
	public LicenseApiManager(Context context) {
		this.context = context;
		// These are static, so every constructor call rewrites them. Building another instance
		// directly also changes the values the shared instance uses.
		restRoot = ProjectProperties.getProperty(context, "restAPIRoot");
		productId = ProjectProperties.getProperty(context, "paymentProcessorProductId");
	}
	
	public static LicenseApiManager getInstance(Context context){
		// Later calls return the same instance and ignore their context argument, so the first
		// context stays in use.
		if(instance == null){
			instance = new LicenseApiManager(context);
		}
		return instance;
	}
	
	public void checkApiAvailable(LicenseCheckListener listener){
		// Only this call checks connectivity first. The other requests are sent whatever the
		// network state.
		if(!AppUtils.isNetworkAvailable(context)){
    		Log.d("LicenseAPIManager","Network not connected");
    		listener.onNetworkUnavailable();
    	}else{
    		Log.d("LicenseAPIManager","Network is connected");
    		String uri = ProjectProperties.getProperty(context, "restAPIRoot") + "/ping";
    		AsyncHttpClient client  = new AsyncHttpClient();
    		// The library takes the timeout in milliseconds, so this is 100 seconds.
    		client.setTimeout(100000);
    		// Assigning inside the argument stores the handler as it is passed in. Each new
    		// request replaces the previous one, so only the latest handler is kept reachable this
    		// way.
    		client.get(uri, callback = new PingCallback(this, listener));
    	}
		
	}
	
	public void checkRegistered(LicenseStatusListener listener){
		// The path has the form root/is_registered/<product>/<device>. The handler treats any HTTP
		// success as registered and any failure as not registered.
		String uri = restRoot + "/is_registered/"+ productId+"/"+AppUtils.getDeviceId(context);
		AsyncHttpClient client  = new AsyncHttpClient();
		client.setTimeout(100000);
		client.get(uri,callback = new RegisterCheckCallback(this, listener));
	}
	
	public void registerDevice(String orderId, String email, LicenseRegistrationListener listener){
		String uri = restRoot + "/register/"+email+"/"+orderId+"/" +productId +"/"+AppUtils.getDeviceId(context);
		AsyncHttpClient client  = new AsyncHttpClient();
		client.setTimeout(100000);
		// register, unregister and unregister_all are all POSTs with every value in the path and
		// no request body.
		client.post(uri,callback = new RegisterCallback(this, listener));
	}
	
	public void unregisterDevice(String orderId, String email, LicenseRegistrationListener listener){
		String uri = restRoot + "/unregister/"+email+"/"+orderId+"/" +productId +"/"+AppUtils.getDeviceId(context);
		AsyncHttpClient client  = new AsyncHttpClient();
		client.setTimeout(100000);
		client.post(uri,callback = new UnregisterCallback(this, listener));
	}
	
	public void unregisterAllDevices(String orderId, String email, LicenseRegistrationListener listener){
		// Unlike the other calls this path has no device id, so it covers every device on the
		// order.
		String uri = restRoot + "/unregister_all/"+email+"/"+orderId+"/" +productId;
		AsyncHttpClient client  = new AsyncHttpClient();
		client.setTimeout(100000);
		client.post(uri, callback = new UnregisterAllCallback(this, listener));
	}
	
}
