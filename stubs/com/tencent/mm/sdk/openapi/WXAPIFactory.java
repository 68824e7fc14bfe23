/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk; the one on Maven Central has other package
 * names). WeChat is another program: requests go to it as intents, its answers come back as
 * intents, both with this stand-in's own extras.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	/** The lowest WeChat API level this stand-in's requests are meant for. */
	public static final int MIN_SUPPORTED_API = 0x21000000;
	public static final String EXTRA_RESP_ERRCODE = "wxstub.resp.errcode";
	public static final String EXTRA_REQ_TYPE = "wxstub.req.type";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext(), appId);
	}

	private static final class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return isWXAppInstalled();
		}

		@Override
		public void unregisterApp() {
			appId = null;
		}

		@Override
		public boolean isWXAppInstalled() {
			return getWXAppSupportAPI() > 0;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return getWXAppSupportAPI() >= MIN_SUPPORTED_API;
		}

		/** WeChat's versionCode is its API level; 0 when it is not installed. */
		@Override
		public int getWXAppSupportAPI() {
			try {
				return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return 0;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null || !isWXAppInstalled()) {
				return false;
			}
			Bundle extras = new Bundle();
			req.toBundle(extras);
			extras.putString("wxstub.appid", appId);
			Intent intent = new Intent("wxstub.action.SEND_REQ").setPackage(WECHAT_PACKAGE)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}

		/** An answer carries an error code, a request from WeChat a request type. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null) {
				return false;
			}
			if (intent.hasExtra(EXTRA_RESP_ERRCODE)) {
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 0);
				handler.onResp(resp);
				return true;
			}
			if (intent.hasExtra(EXTRA_REQ_TYPE)) {
				final int type = intent.getIntExtra(EXTRA_REQ_TYPE, 0);
				BaseReq req = new BaseReq() {
					@Override
					public int getType() {
						return type;
					}
				};
				req.transaction = intent.getStringExtra("wxstub.req.transaction");
				handler.onReq(req);
				return true;
			}
			return false;
		}
	}
}
