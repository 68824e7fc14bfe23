/*
 * Reports the current network type and connection state through ConnectivityManager. The active
 * network is looked up again on every query, so each answer reflects the moment of the call. When
 * no active network exists, or the service lookup failed, getNetworkType gives -1 and
 * isNetworkConnected gives false.
 */
package com.iflytek.kuwan.share3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.kuwan.diagnostics.AppLog;

/**
 * 网络状态.
 */
public final class NetworkState {
	
	private ConnectivityManager	mConnectivityManager = null;
	private NetworkInfo			mNetworkInfo = null;
	
	public NetworkState(Context context){
		try {
			mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(mConnectivityManager != null){
				mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			}
		} catch (Exception ex){
			AppLog.logException("", ex);
		}
	}
	
	public final int getNetworkType(){
		if(mConnectivityManager != null){
			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		}
		
		return mNetworkInfo != null	? mNetworkInfo.getType() : -1;
	}
	
	public final boolean isNetworkConnected(){
		if(mConnectivityManager != null){
			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		}
		
		return mNetworkInfo != null ?mNetworkInfo.isConnected() : false;
	}
}
