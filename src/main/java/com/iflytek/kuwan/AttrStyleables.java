/*
 * Exposes three fixed int arrays of attribute ids; the second and third mix android.R.attr
 * framework attributes with numeric ids.
 */
package com.iflytek.kuwan;

/**
 * Styleable attribute id sets.
 */
public final class AttrStyleables {

	public static final int[] firstAttrs = new int[] { 2130771969, 2130771970 };

	public static final int[] secondAttrs = new int[] { android.R.attr.gravity, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977 };

	public static final int[] thirdAttrs = new int[] { android.R.attr.fadingEdgeLength, android.R.attr.divider, 2130771968 };

}
