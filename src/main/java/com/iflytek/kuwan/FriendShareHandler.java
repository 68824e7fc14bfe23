/*
 * Handler tied to a FriendShareActivity through a weak reference, so queued messages don't keep
 * the activity reachable. handleMessage matches no message code, so every message falls through.
 */
package com.iflytek.kuwan;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class FriendShareHandler extends Handler {
	
	public FriendShareHandler(FriendShareActivity activity) {
		this.activityRef = new WeakReference<FriendShareActivity>(activity);
	}

	WeakReference<FriendShareActivity> activityRef;
	
	@Override
	public final void handleMessage(Message msg) {
		FriendShareActivity activity = activityRef.get();
		switch (msg.what) {
		default:
			break;
		}
	}

}
