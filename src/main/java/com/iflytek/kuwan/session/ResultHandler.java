/*
 * Runs on its handler thread and delivers OperationRecord results to the owning Session's
 * callback. It keeps the Session only through a weak reference.
 */
package com.iflytek.kuwan.session;

import android.os.Handler;
import android.os.Message;

import com.iflytek.business.operation.entity.OperationRecord;

import java.lang.ref.WeakReference;

/**
 * 结果处理类
 * 
 */
final class ResultHandler extends Handler {

	/**
	 * 弱引用指针,指向上层的Session
	 */
	private WeakReference<Session> sessionRef;

	/**
	 * 以弱引用持有Session,避免Handler阻止Session被回收
	 * 
	 * @param session
	 */
	public ResultHandler(Session session) {
		sessionRef = new WeakReference<Session>(session);
	}

	@Override
	public final void handleMessage(Message msg) {

		Session session = sessionRef.get();
		// Once the Session has been collected, messages still pending are dropped without any
		// callback.
		if (session == null) {
			return;
		}

		switch (msg.what) {
		// Only what 1 is handled, and its obj must be an OperationRecord, or the cast throws.
		case 1:
			OperationRecord record = (OperationRecord) msg.obj;
			if (session.callback != null) {
				session.callback.onResult(record.getStatus(), record.getItem(), record.getTimestamp(), record.getRequestType());
			}
			break;
		default:
			break;
		}

	}

}
