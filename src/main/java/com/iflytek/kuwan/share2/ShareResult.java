/*
 * Try and share outcomes, online or offline, succeeded or failed. ShareHelper.toResultCode
 * converts them to report codes.
 */
package com.iflytek.kuwan.share2;

/**
 * 分享结果 ONLINETRY，在线设置、上传成功 OFFLINETRY，离线设置、上传成功 ONLINESHARE,在线分享成功
 * OFFLINESHARE，离线分享成功
 */
public enum ShareResult {
    ONLINETRYSUCCEED, ONLINETRYFAIL, OFFLINETRYSUCCEED, OFFLINETRYFAIL, ONLINESHARESUCCEED, ONLINESHAREFAIL, OFFLINESHARESUCCEED, OFFLINESHAREFAIL
}
