/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; the one on Maven Central has other package
 * names). WeChat is another program: requests go to it as intents, its answers come back as
 * intents, both with this stand-in's own extras.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
	public static final class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt("wxstub.req.scene", scene);
			if (message != null) {
				message.toBundle(bundle);
			}
		}
	}
}
