/*
 * Global flags, both true at class load, read by BlcManager and cleared on link failure.
 */
package com.iflytek.kuwan.analytics;

public final class BlcSwitches {
	
	static {
		blcEnabled = true;
		blcAvailable = true;
	}
	
	/**
	 * The declarations carry no initializers, so the values set in the static block above stay.
	 */
	public static boolean blcEnabled;
	public static boolean blcAvailable;
}
