package com.iflytek.kuwan.thirdparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The role list: the framework's Gallery lays the adapter's rows out left to right, scrolls them
 * sideways and reports a tapped row to its OnItemClickListener.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUnselectedAlpha(1.0f);
	}
}
