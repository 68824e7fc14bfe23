/*
 * Classifies the SIM's operator from the MCC and MNC supplied by a DeviceInfo and keeps those
 * codes together with the IMSI. MNCs are examined only when the MCC is "460"; any other MCC, or a
 * null one, yields UNKNOWN.
 */
package com.iflytek.kuwan.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public final class CarrierInfo {
    private static final Uri CARRIERS_URI;
    private static final Uri PREFERRED_APN_URI;

    private Context context;
    private String imsi;
    private DeviceInfo simInfo;
    private Carrier operator;
    private String mnc;
    private String mcc;

    static {
        CARRIERS_URI = Uri.parse("content://telephony/carriers");
        PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    }

    /**
     * simInfo must not be null, as its getters are called straight away.
     */
    public CarrierInfo(final Context context, final DeviceInfo simInfo) {
        this.context = context;
        this.simInfo = simInfo;
        final DeviceInfo info = this.simInfo;
        final String mcc = info.getMcc();
        Carrier carrier;
        // 460 is the mobile country code of mainland China
        if (mcc != null && mcc.equals("460")) {
            String mnc = info.getMnc();
            // A null or empty MNC gives NULL, which is kept apart from UNKNOWN.
            if (TextUtils.isEmpty(mnc)) {
                carrier = Carrier.NULL;
            }
            else if (mnc.equals("00") || mnc.equals("02") || mnc.equals("07")) {
                carrier = Carrier.CHINA_MOBILE;
            }
            else if (mnc.equals("01")) {
                carrier = Carrier.CHINA_UNICOM;
            }
            else if (mnc.equals("03") || mnc.equals("05")) {
                carrier = Carrier.CHINA_TELECOM;
            }
            else {
                carrier = Carrier.UNKNOWN;
            }
        }
        else {
            carrier = Carrier.UNKNOWN;
        }
        this.operator = carrier;
        this.mcc = (this.simInfo.getMcc());
        this.mnc = (this.simInfo.getMnc());
        this.imsi = (this.simInfo.getImsi());
    }
}
