package com.iflytek.business.operation.entity;

import android.os.Parcel;

/**
 * A plugin's id, name and version, as read back from a Parcel.
 */
final class BasePluginSummary {
	private final String id;
	private final String name;
	private final int version;

	BasePluginSummary(Parcel source) {
		id = source.readString();
		name = source.readString();
		version = source.readInt();
	}
}
