/*
 * Parcelable creator that rebuilds BasePluginSummary objects from a Parcel and makes typed arrays
 * for them.
 */
package com.iflytek.business.operation.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BasePluginSummaryCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new BasePluginSummary(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new BasePluginSummary[size];
	}
}
