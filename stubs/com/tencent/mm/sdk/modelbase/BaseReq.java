/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; the one on Maven Central has other package
 * names). WeChat is another program: requests go to it as intents, its answers come back as
 * intents, both with this stand-in's own extras.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	/** Writes the request's fields into the extras of the intent sent to WeChat. */
	public void toBundle(Bundle bundle) {
		bundle.putInt("wxstub.req.type", getType());
		bundle.putString("wxstub.req.transaction", transaction);
	}
}
