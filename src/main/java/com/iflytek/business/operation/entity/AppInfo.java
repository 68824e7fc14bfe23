/*
 * Gathers identity and environment details for the running app. These are the version and APK path
 * from the PackageManager, the device id and key from a DeviceInfo, carrier and network helpers,
 * and a pipe-separated device summary built from Build fields. The constructor does all of these
 * lookups once. The remaining methods are plain setters and getters for ids the caller supplies
 * later, and appendExtra, which grows the summary in place. The application context sits in a
 * static field shared by every instance.
 */
package com.iflytek.business.operation.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 产品基本信息
 * 
 */

public final class AppInfo {

    private com.iflytek.kuwan.network.CarrierInfo carrierInfo;

    private com.iflytek.kuwan.share3.NetworkState networkState;

	private String deviceId;
	private String deviceKey;


    private String appVersion;
    private String channel;
    /**
     * Starts as an empty string, unlike the other ids, which start null.
     */
    private String uid = "";

    private String userId;
    private String sourceId;
    private String customId;
    private String apkPath;

    private String appName;
    private String platform;
    /**
     * Static, so each new instance replaces the context seen by all instances.
     */
    private static Context appContext;


    private String appId;
    private String extraTag;
    private boolean enabled = false;

    private String deviceSummary;
    private String extraParam = "";
    private String suffix;
    private String deviceExtra;

	private com.iflytek.kuwan.network.DeviceInfo deviceProvider;
	
    private com.iflytek.kuwan.network.NetworkConfig listener;
    private boolean initialized = false;

    public AppInfo(Context applicationContext) {

        // Keeps the application-wide context from getApplicationContext rather than the argument
        // itself in the static field.
        appContext = applicationContext.getApplicationContext();

        userId = null;
        // 产品版本号
        try {
            PackageInfo packageInfo = applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), 0);
            // When AppLog tracing is on, a fixed version string replaces the package versionName.
            appVersion = com.iflytek.kuwan.diagnostics.AppLog.isTraceOn() ? "1.0.0100" : packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // A fallback version string is used when the package cannot be found.
            appVersion = "2.3.XXXX";
        }

        // apkPath stays null if this lookup fails.
        try {
            apkPath = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(), 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
        }

        appName = "100CoolPlay";
        platform = "Android";

        // deviceProvider has to exist before the id, key and carrier lookups, which all read from
        // it.
        deviceProvider = new com.iflytek.kuwan.network.DeviceInfo(applicationContext);
        
        deviceId = deviceProvider.getDeviceId();
        deviceKey = deviceProvider.getDeviceKey();
        carrierInfo = new com.iflytek.kuwan.network.CarrierInfo(appContext, deviceProvider);

        networkState = new com.iflytek.kuwan.share3.NetworkState(appContext);

        deviceExtra = "";
        // For manufacturer X, model Y and product Z on release 9 this gives "X|Y|Z|ANDROID9"; any
        // Build field that cannot be read becomes an empty segment.
        deviceSummary = getBuildProperty("MANUFACTURER") + "|"
                + getBuildProperty("MODEL") + "|"
                + getBuildProperty("PRODUCT") + "|" + "ANDROID"
                + android.os.Build.VERSION.RELEASE;
        // The platform switches to "oms" when the model name starts with "oms" in any letter case.
        if (getBuildProperty("MODEL").toLowerCase(Locale.getDefault())
                .startsWith("oms")) {
            platform = "oms";
        }

    }

    /**
     * 获取系统Build信息
     * 
     * @param index
     *            相关信息在Build类中的常量
     * @return 相关信息,找不到对应的信息则返回空
     */
    private static String getBuildProperty(String index) {
        // Reads the public Build field with that name through reflection; the Build instance is
        // ignored for static fields, and any exception, such as an unknown name, returns an empty
        // string.
        String sValue = "";
        try {
            Field field = Build.class.getField(index);
            Build build = new Build();
            if (field != null) {
                sValue = field.get(build).toString();
            }
        } catch (Exception e) {
        }
        return sValue;
    }

    /**
     * 重置默认值
     */
    public final void resetDefaults() {
        // Restores the two values the constructor sets, so an "oms" platform detected there is
        // turned back to "Android".
        appName = "100CoolPlay";
        platform = "Android";
    }


    /**
     * 设置监听
     * 
     * @param listener
     */
    public final void setListener(com.iflytek.kuwan.network.NetworkConfig listener) {
        this.listener = listener;
    }

    /**
     * 设置用户信息
     * 
     * @param userId
     */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置渠道号
     * 
     * @param channel
     *            渠道号
     */
    public final void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 获取产品名称
     * 
     * @return 返回产品名称
     */
    public final String getAppName() {
        return appName;
    }

    /**
     * 获取app版本号
     * 
     * @return 返回app版本号
     */
    public final String getAppVersion() {
        return appVersion;
    }

    /**
     * 设置UID
     *
     */
    public final void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 获取用户ID
     * 
     * @return 返回用户ID
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * 执行叠加对设备的描述
     * 
     * @param value
     *            附加的文字
     */
    public final void appendExtra(String value) {
        // Each call adds one more segment: "...|a" followed by appendExtra("b") gives "...|a|b".
        // Only the suffix field is replaced, while earlier suffixes stay in the summary.
        suffix = value;
        deviceSummary = deviceSummary + "|" + suffix;
    }

    /**
     * 获取APPID
     * 
     * @return 返回当前的APPID
     */
    public final String getAppId() {
        return appId;
    }

    /**
     * 设置来源ID
     * 
     * @param sourceId
     *            来源ID
     */
    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 获取来源ID
     * 
     * @return 来源ID
     */
    public final String getSourceId() {
        return sourceId;
    }

    /**
     * 设置APPID
     * 
     * @param appId
     *            APPID
     */
    public final void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return 自定义id，未设置时返回APPID
     */
    public final String getCustomId() {
        return customId != null ? customId : appId;
    }

    public final void setCustomId(String customId) {
        this.customId = customId;
    }

    /**
     * 设置附加标记
     * 
     * @param extraTag
     *            附加标记
     */
    public final void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    /**
     * 获取渠道号
     */
    public final String getChannelId() {
        return channel;
    }

    /**
     * 获取设备ID
     */
    public final String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取SIM卡的用户识别码
     */
    public final String getSubscriberId() {
        // Asked of deviceProvider on every call, unlike deviceId, which is read once in the
        // constructor.
        return deviceProvider.getImsi();
    }


}
