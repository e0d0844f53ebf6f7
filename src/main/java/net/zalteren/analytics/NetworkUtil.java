/*
 * Reports whether the device currently has a usable active network.
 */
package net.zalteren.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    public static boolean isOnline(Context context) 
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 	
        NetworkInfo activeNetworkInfo = (null != connectivityManager)?connectivityManager.getActiveNetworkInfo(): null;
       
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()){
        	// True only when an active network exists, reports isConnected, and either its state
        	// is CONNECTED or its type is neither mobile nor Wi-Fi; a missing connectivity service
        	// or no active network gives false.
        	return (activeNetworkInfo != null && activeNetworkInfo.isConnected()) 
    		? (activeNetworkInfo == null 
			|| (activeNetworkInfo.getType() != android.net.ConnectivityManager.TYPE_MOBILE
			&& activeNetworkInfo.getType() != android.net.ConnectivityManager.TYPE_WIFI)
			|| (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED 
			&& activeNetworkInfo.getState() != NetworkInfo.State.CONNECTING)) 
    		: false;
        }
        
        return false;
    }  

}
