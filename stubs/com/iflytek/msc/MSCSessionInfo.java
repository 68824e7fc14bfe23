/*
 * Stand-in for the cloud speech engine's session info (com.iflytek.msc, not served by any
 * registry): the error code, the synthesis status and a buffer for parameter values.
 */
package com.iflytek.msc;

public class MSCSessionInfo {
	public byte[] buffer;
	private int errorCode;
	private int synthStatus;

	public int getQttsErrCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getQttsSynthStatus() {
		return synthStatus;
	}

	public void setQttsSynthStatus(int synthStatus) {
		this.synthStatus = synthStatus;
	}
}
