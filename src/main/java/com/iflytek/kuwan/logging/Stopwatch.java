/*
 * Measures wall-clock milliseconds between start and stop under one lock.
 */
package com.iflytek.kuwan.logging;

final class Stopwatch {

	private long startTime;
	private long elapsed;
	private long stopTime;
	private boolean running;

	/**
	 * 启动
	 */
	public final synchronized void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	/**
	 * 获取时长
	 */
	public final synchronized long getElapsed() {
		// While running, the time is recomputed from startTime on each call; after stop, the value
		// fixed by stop is returned.
		if (running) {
			elapsed = System.currentTimeMillis() - startTime;
		}
		return elapsed;
	}

	/**
	 * 停止
	 */
	public final synchronized long stop() {
		stopTime = System.currentTimeMillis();
		elapsed = stopTime - startTime;
		running = false;

		return elapsed;
	}

	/**
	 * 显示
	 */
	@Override
	public final String toString() {
		return String.valueOf(getElapsed());
	}

}
