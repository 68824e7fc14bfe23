package com.iflytek.kuwan.thread;

import android.os.Message;

/**
 * A task that carries its input in a Message; subclasses do their work in execute.
 */
public abstract class MessageThread implements Runnable {

	private final Message message = new Message();

	public final void setObj(Object obj) {
		message.obj = obj;
	}

	public final Message getMessage() {
		return message;
	}

	protected abstract void execute();

	@Override
	public final void run() {
		execute();
	}
}
