/*
 * Stand-in for the stats, config and feedback service (com.iflytek.blc, not served by any
 * registry): a plain stand-in that keeps what the app hands it, so it can be read back.
 */
package com.iflytek.blc.feedback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackProxy {
	private static Handler handler;
	private static final List<String> received = new ArrayList<String>();
	private static Runnable pending;
	/** How long the answer takes, as a network round trip would. */
	private static final long ROUND_TRIP_MS = 500;

	/**
	 * Keeps the feedback and answers after a round trip's time on the main thread, with
	 * "000000" and the feedback's id.
	 */
	public static synchronized int start(final FeedbackObserver observer, FeedbackType type, String text,
			String contact, String extra) {
		received.add(type + "|" + text + "|" + contact);
		final String id = String.valueOf(received.size());
		pending = new Runnable() {
			@Override
			public void run() {
				observer.OnFeedbackSuccess("000000", id);
			}
		};
		handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(pending, ROUND_TRIP_MS);
		return 0;
	}

	/** Drops the answer still pending, if any. */
	public static synchronized void cancel() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}

	/** The feedback received so far, each as "type|text|contact". */
	public static synchronized List<String> getReceived() {
		return new ArrayList<String>(received);
	}
}
