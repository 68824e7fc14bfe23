/*
 * Listener given a success flag, a code and a JSON result when synthesis completes.
 */
package com.iflytek.kuwan.interfaces;

import org.json.JSONObject;

public interface SynthesizeToUrlListener extends BaseListener {
	public abstract void onSynthesizeCompleted(boolean success, int code, JSONObject result);
}
