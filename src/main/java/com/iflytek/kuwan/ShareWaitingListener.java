/*
 * Callback run when the user cancels the waiting dialog, just before it closes.
 */
package com.iflytek.kuwan;

public interface ShareWaitingListener {
	public void onAction();
}
