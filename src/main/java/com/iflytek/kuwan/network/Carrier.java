/*
 * Categories produced by CarrierInfo; NULL marks an empty MNC, UNKNOWN any unmatched code.
 */
package com.iflytek.kuwan.network;

public enum Carrier {
    NULL, 
    CHINA_MOBILE, 
    CHINA_UNICOM, 
    CHINA_TELECOM, 
    UNKNOWN;
}
