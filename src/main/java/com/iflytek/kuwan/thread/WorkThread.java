package com.iflytek.kuwan.thread;

/**
 * A thread whose subclasses loop in threadProc while running is true. running is set before the
 * thread starts and cleared when threadProc returns or stop is called.
 */
public abstract class WorkThread extends Thread {

	protected volatile boolean running;

	protected abstract void threadProc();

	@Override
	public final void run() {
		try {
			threadProc();
		} finally {
			running = false;
		}
	}

	@Override
	public synchronized void start() {
		running = true;
		super.start();
	}

	public final boolean isRunning() {
		return running;
	}

	/**
	 * Clears running and interrupts a blocked wait; waits up to timeout ms for the thread to end,
	 * not at all when timeout is 0.
	 */
	public final void stop(int timeout) {
		running = false;
		interrupt();
		if (timeout > 0) {
			try {
				join(timeout);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
