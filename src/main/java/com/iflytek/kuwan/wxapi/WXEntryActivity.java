/*
 * Activity that receives WeChat SDK callbacks: onCreate registers the app with the WeChat API and
 * hands it the launching intent, and onNewIntent does the same for later intents. The API then
 * calls onReq, which forwards a message request to KuwanDetailActivity, or onResp, which shows a
 * result string in a toast and closes.
 */
package com.iflytek.kuwan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.kuwan.KuwanDetailActivity;
import com.iflytek.kuwan.R;
import com.iflytek.kuwan.diagnostics.AppLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes getIntent return this new intent, so showFromWX copies the latest
		// extras.
		this.setIntent(intent);
		this.api.handleIntent(intent, this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Button button = new Button(this);
		button.setText("haha");
		this.setContentView(button);

		if (AppLog.isTraceOn()) {
			// AppLog inherits logInfo from Logger, so this prints only when Logger's flag is also
			// on, and it is copied to ErrorReporter too.
			AppLog.logInfo("WXEntryActivity", "onCreate(Bundle savedInstanceState)");
		}

		this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		this.api.registerApp("YOUR_WECHAT_APP_ID");
		// handleIntent dispatches to onReq or onResp on this activity when the intent carries
		// WeChat data.
		this.api.handleIntent(this.getIntent(), this);
	}

	@Override
	public void onReq(final BaseReq baseReq) {
		switch (baseReq.getType()) {
		// WeChat asks this app for a message
		case 3:
			this.showFromWX();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(final BaseResp baseResponse) {
		int result;

		// Codes other than success, cancel and auth denied all map to the unknown-error string.
		switch (baseResponse.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		this.finish();
	}

	private void showFromWX() {
		final Intent intent = new Intent(this, KuwanDetailActivity.class);
		// All extras of the current intent are copied onto the intent that opens the detail
		// activity.
		intent.putExtras(this.getIntent());
		this.startActivity(intent);
		this.finish();
	}
}
