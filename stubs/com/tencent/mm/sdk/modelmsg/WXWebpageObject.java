/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; the one on Maven Central has other package
 * names). WeChat is another program: requests go to it as intents, its answers come back as
 * intents, both with this stand-in's own extras.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putString("wxstub.media.webpageUrl", webpageUrl);
	}
}
