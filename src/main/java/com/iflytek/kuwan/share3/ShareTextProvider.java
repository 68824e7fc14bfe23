/*
 * Picks share texts at random from string-array resources. pickText returns a random entry
 * together with its index, or a fallback string with index -1 when event mode is on and TimeUtil
 * finds the current time outside its fixed window. getShareTexts returns three texts: a general
 * text, then a title and a content taken at the same index from the two wx arrays.
 */
package com.iflytek.kuwan.share3;

import android.content.Context;

import com.iflytek.kuwan.network.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class ShareTextProvider {
	
	private static ShareText pickText(Context pContext, int pArrayId, 
								int pFallbackId, boolean pEnableEvent) {
		ShareText result;
		String[] availableTexts = pContext.getResources().getStringArray(pArrayId);
		if(!pEnableEvent || TimeUtil.isInRange(System.currentTimeMillis(), 
				TimeUtil.parseDateTime("2014-10-24 00:00:00"), 
				TimeUtil.parseDateTime("2014-11-3 00:00:00"))) {
			// nextInt throws IllegalArgumentException when the resource array is empty.
			int rndId = new Random().nextInt(availableTexts.length);
			String rndText = availableTexts[rndId];
			
			result = new ShareText(rndText, rndId);
		} else {
			String fallbackText = pContext.getString(pFallbackId);
			
			result = new ShareText(fallbackText, -1);
		}
		
		return result;
	}
	
	public static List<ShareText> getShareTexts(Context pContext){
		List<ShareText> resultTexts = new ArrayList<ShareText>();
		
		// Event mode is off for this call, so the pick is always random and its index is never -1.
		resultTexts.add(pickText(pContext, 
					com.iflytek.kuwan.R.array.share_format_string_array,
					com.iflytek.kuwan.R.string.new_share_prue_text_format, false));
		
		int rndIdx = resultTexts.get(0).getId();
		
		String[] wxStringTitles = pContext.getResources().getStringArray(
				com.iflytek.kuwan.R.array.wx_share_format_title_string_array);
		String[] wxStringContents = pContext.getResources().getStringArray(
				com.iflytek.kuwan.R.array.wx_share_format_string_array);
		
		if(rndIdx == -1) {
			resultTexts.add(new ShareText(
					pContext.getString(com.iflytek.kuwan.R.string.share_titile_text_format), 
					rndIdx));
			resultTexts.add(new ShareText(
					pContext.getString(com.iflytek.kuwan.R.string.share_content_text_format), 
					rndIdx));
		} else {
			// The wx title and content arrays need at least as many entries as
			// share_format_string_array, or this index can run past their end.
			resultTexts.add(new ShareText(wxStringTitles[rndIdx], rndIdx));
			resultTexts.add(new ShareText(wxStringContents[rndIdx], rndIdx));
			
		}
		
		return resultTexts;
	}
	
	public static ShareText getCelebrateText(Context pContext){
		return pickText(pContext, 
				com.iflytek.kuwan.R.array.celebrate_string_array,
				com.iflytek.kuwan.R.string.default_tts_text, true);
	}
}
