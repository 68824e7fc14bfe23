/*
 * Callback run when the user chooses to continue after a share failure.
 */
package com.iflytek.kuwan;

public interface ShareFailListener {
	public void onAction();
}
