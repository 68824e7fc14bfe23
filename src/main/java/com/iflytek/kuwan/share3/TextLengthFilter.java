package com.iflytek.kuwan.share3;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.iflytek.kuwan.diagnostics.AppLog;

/**
 * Caps an edit field at 150 chars and shows a toast when an insertion goes past the cap. filter
 * returns null to accept a change, an empty string to reject it, or a shortened prefix of the
 * inserted text.
 */
public final class TextLengthFilter extends InputFilter.LengthFilter {

	/*
	 *  (non-Javadoc)
	 * @see android.text.InputFilter.LengthFilter#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int)
	 */
	@Override
	public final CharSequence filter(final CharSequence source, final int start,
			final int end, final Spanned dest, final int dstart, final int dend) {	
		
		// Computes the room left after removing the replaced span. With 148 chars in dest, no
		// selection, and abcd inserted (start 0, end 4), keep is 150 - 148 = 2, so filter returns
		// ab.
		int keep = mMaxLength - (dest.length() - (dend - dstart));
		
		if(AppLog.isTraceOn()) {
			AppLog.trace(StringHelper.concat(source, "|start:", start, ",end:", end));
			AppLog.trace(StringHelper.concat(dest.toString(), "|start:", dstart, ",end:", dend));
		}
		
		// 源字符串长度达到上限并且targetEditText没有内容时不提示；
		// 当源字符和目标字符长度之和超过上限，并且是输入，并未删除时提示
		if (!(source.length() == mMaxLength && dest.length() == 0) 
					&& (dstart >= dend)
					&& (source.length() + dest.length()) > mMaxLength) {
			// The filter creates one toast and reuses it, changing its text on each later
			// overflow.
			if(mToast == null) {
				mToast = Toast.makeText(mContext, "输入字数达到上限", Toast.LENGTH_SHORT);
			} else {
				mToast.setText("输入字数达到上限"); 
			}
			
			mToast.show();
		}
		
		
		if (keep <= 0) {
			return "";
		} else if (keep >= end - start) {
			return null; // keep original
		} else {
			keep += start;
			// Steps back one char when the cut would split a surrogate pair. If that leaves
			// nothing of the insertion, the whole insertion is rejected.
			if (Character.isHighSurrogate(source.charAt(keep - 1))) {
				--keep;
				if (keep == start) {
					return "";
				}
			}
			return source.subSequence(start, keep);
		}
	}
	
	public TextLengthFilter(final Context context) {
		super(150);
		
		this.mContext = context;
	}

	private Context mContext;
	/**
	 * filter reads this field rather than the limit passed to super, so the two values must be
	 * changed together.
	 */
	private int mMaxLength = 150;
	private Toast mToast;
}
