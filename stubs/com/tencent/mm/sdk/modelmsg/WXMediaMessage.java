/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; the one on Maven Central has other package
 * names). WeChat is another program: requests go to it as intents, its answers come back as
 * intents, both with this stand-in's own extras.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public final class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public interface IMediaObject {
		void toBundle(Bundle bundle);
	}

	void toBundle(Bundle bundle) {
		bundle.putString("wxstub.message.title", title);
		bundle.putString("wxstub.message.description", description);
		bundle.putByteArray("wxstub.message.thumbdata", thumbData);
		if (mediaObject != null) {
			bundle.putString("wxstub.message.type", mediaObject.getClass().getSimpleName());
			mediaObject.toBundle(bundle);
		}
	}
}
