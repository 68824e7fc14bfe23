/*
 * Builds one statistics event for a try or share attempt, logs it, and passes it to BlcManager.
 * The event holds the voicer code, a text-length bucket, a result code and the elapsed
 * milliseconds, all stored as strings.
 */
package com.iflytek.kuwan.share3;

import android.content.Context;

import com.iflytek.kuwan.analytics.BlcManager;
import com.iflytek.kuwan.diagnostics.AppLog;
import com.iflytek.kuwan.share2.ShareHelper;
import com.iflytek.kuwan.share2.ShareResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享统计类
 *
 */

public final class ShareStatReporter {
	
	public static void reportResult(final Context context, 
			final String opCode, final String voicerCode, final String textContent, 
			final long startTime, final ShareResult shareResult) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("d_role", ShareHelper.echo(voicerCode));
		// Text over 150 chars makes getTextLengthLevel throw, and a null shareResult throws in
		// toResultCode, so in either case no event is sent.
		map.put("d_textlength", ShareHelper.getTextLengthLevel(textContent));
		map.put("d_result", ShareHelper.toResultCode(shareResult));
		// startTime must be a System.currentTimeMillis value: a start of 1000 with a current time
		// of 3500 reports 2500.
		map.put("i_trytime", Long.toString(System.currentTimeMillis() - startTime));
		
		AppLog.logInfo(TAG, "opcode=" + opCode + "|" + map.toString());
		BlcManager.getInstance(context);
		BlcManager.addOpEvent(opCode, "opereation result from " + opCode, 
								"CoolPlay", map);
	}
	
	private static final String TAG = "kuwanBLC";
}
