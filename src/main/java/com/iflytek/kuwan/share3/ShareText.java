/*
 * Holds a share text and the index of the string-array entry it came from, or -1 when a fallback
 * string was used.
 */
package com.iflytek.kuwan.share3;

public final class ShareText {
	public ShareText(String text, int id){
		this.mText	= text;
		this.mId	= id;
	}
	
	public final String getText() {
		return mText;
	}
	
	public final int getId() {
		return mId;
	}

	@Override
	public final String toString() {
		return "mText=" + mText + "|mId=" + mId;
	}

	private String	mText;
	private int		mId;
}
