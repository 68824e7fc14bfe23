/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; the one on Maven Central has other package
 * names). WeChat is another program: requests go to it as intents, its answers come back as
 * intents, both with this stand-in's own extras.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
