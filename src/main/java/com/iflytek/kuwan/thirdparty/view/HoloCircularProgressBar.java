/*
 * Draws its three arcs with one shared Paint in onDraw. Each setter stores its value and calls
 * invalidate, so the next draw uses it. Sizes come from the current width and height at every
 * draw, so the ring follows layout changes without any extra call.
 */
package com.iflytek.kuwan.thirdparty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring in the background colour with the progress arc and the second progress arc drawn over
 * it, both clockwise from the top. Progress values run from 0 to 1.
 */
public class HoloCircularProgressBar extends View {

	/**
	 * A single Paint is reused; onDraw sets its stroke width and colour before each arc, so the
	 * order of those calls matters.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private int mBackgroundColor = Color.TRANSPARENT;
	private int mProgressColor = Color.WHITE;
	private int mSecondProgressColor = Color.WHITE;
	private float mProgress;
	private float mSecondProgress;

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// STROKE makes drawArc draw a ring segment rather than a filled wedge.
		mPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the shorter side, so a 240 by 240 view gets a stroke of 20.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		mPaint.setStrokeWidth(stroke);
		// The path is inset by a whole stroke, but the stroke is centred on the path, so half a
		// stroke of margin remains on each side; in the 240 example the ring spans 10 to 230. A
		// view that is not square gets an oval ring.
		mBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setColor(mBackgroundColor);
		canvas.drawArc(mBounds, 0, 360, false, mPaint);
		mPaint.setColor(mProgressColor);
		// Angles run clockwise from 3 o'clock, so -90 starts at the top; progress 0.25 sweeps 90
		// degrees, from 12 to 3 o'clock.
		canvas.drawArc(mBounds, -90, 360 * mProgress, false, mPaint);
		mPaint.setColor(mSecondProgressColor);
		// Drawn last, the second arc covers the first wherever they overlap.
		canvas.drawArc(mBounds, -90, 360 * mSecondProgress, false, mPaint);
	}

	public float getProgress() {
		return mProgress;
	}

	public void setProgress(float progress) {
		mProgress = progress;
		invalidate();
	}

	public float getSecondProgress() {
		return mSecondProgress;
	}

	public void setSecondProgress(float progress) {
		mSecondProgress = progress;
		invalidate();
	}

	public void setProgressBackgroundColor(int color) {
		mBackgroundColor = color;
		invalidate();
	}

	public void setProgressColor(int color) {
		mProgressColor = color;
		invalidate();
	}

	public void setSecondProgressColor(int color) {
		mSecondProgressColor = color;
		invalidate();
	}
}
