/*
 * Callback that ResultHandler calls with each result's status, item, timestamp and request type.
 */
package com.iflytek.kuwan.callback;

import com.iflytek.kuwan.result.SessionResult;

/**
 * 数据回调
 * 
 */
public interface ResultCallback {
	public void onResult(int status, SessionResult record, long reqId, int reqType);
}
