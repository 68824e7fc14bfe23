/*
 * Reads device and SIM identifiers from the telephony service and from secure settings. Every
 * public getter returns a non-null string: a null value becomes "" through orEmpty, and a
 * RuntimeException is caught and also turns into "". getMcc and getMnc both split the one operator
 * code from getSimOperator. AppConfig uses getDeviceId and falls back to getDeviceKey when the id
 * is empty.
 */
package com.iflytek.kuwan.network;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and SIM identifiers. A value the platform refuses or lacks comes back as "".
 */
public final class DeviceInfo {
    private final Context context;
    private final TelephonyManager telephony;

    public DeviceInfo(final Context context) {
        this.context = context;
        // getSystemService may return null; the getters that use telephony then throw a
        // NullPointerException, which their RuntimeException catch turns into "".
        this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(final String value) {
        return value == null ? "" : value;
    }

    public final String getDeviceId() {
        try {
            return orEmpty(telephony.getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public final String getDeviceKey() {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private String getSimOperator() {
        try {
            return orEmpty(telephony.getSimOperator());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The first three digits of the SIM operator code.
     */
    public final String getMcc() {
        final String operator = getSimOperator();
        // With operator "12345" this gives "123"; a code shorter than three characters gives "".
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public final String getMnc() {
        final String operator = getSimOperator();
        // Everything after the first three characters, so "12345" gives "45"; a code of three
        // characters or fewer gives "".
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public final String getImsi() {
        try {
            return orEmpty(telephony.getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
