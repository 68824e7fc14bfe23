/*
 * Stand-in for the stats, config and feedback service (com.iflytek.blc, not served by any
 * registry): a plain stand-in that keeps what the app hands it, so it can be read back.
 */
package com.iflytek.blc.log;

public enum LogPriority {
	RealTime, Normal
}
