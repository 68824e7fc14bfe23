/*
 * Listener that receives a result code from initialization.
 */
package com.iflytek.kuwan.interfaces;

public interface InitListener extends BaseListener {
	public abstract void onInit(int code);
}
