/*
 * Process-wide singleton that keeps the application context, network settings and AppInfo from its
 * first use. It prepares ImeConfig with the app's data directory and passes the stored values to
 * SessionFactory to build Sessions.
 */
package com.iflytek.kuwan.manager;

import android.content.Context;

import com.iflytek.business.operation.entity.AppInfo;
import com.iflytek.business.operation.entity.ImeConfig;
import com.iflytek.kuwan.callback.ResultCallback;
import com.iflytek.kuwan.factory.SessionFactory;
import com.iflytek.kuwan.network.NetworkConfig;
import com.iflytek.kuwan.session.Session;

/**
 * 引擎控制
 */
public final class EngineManager {
    private Context appContext;
    private NetworkConfig settings;
    private AppInfo operationEntity;
    private static EngineManager instance;

    /**
     * @param context        Context实例
     * @param networkConfig  网络参数配置
     */
    private EngineManager(Context context, NetworkConfig networkConfig, AppInfo appInfo) {
        appContext = context.getApplicationContext();
        settings = networkConfig;
        operationEntity = appInfo;
        String filesDir = null;
        // Uses the parent of the files directory; when getFilesDir returns null, the path is built
        // from the package name instead.
        if (context.getFilesDir() != null) {
            filesDir = context.getFilesDir().getParent();
        } else {
            filesDir = "/data/data/" + context.getPackageName() + "/";
        }
        ImeConfig.init(filesDir);
    }

    /**
     * @param context        Context实例
     * @param networkConfig  网络参数配置
     */
    public static EngineManager getInstance(Context context, NetworkConfig networkConfig, AppInfo appInfo) {
        // Only the first call's arguments are used; later calls get that same instance unchanged.
        if (instance == null) {
            instance = new EngineManager(context, networkConfig, appInfo);
        }
        return instance;
    }


    public final Session createEngine(final ResultCallback resultCallback) {
        return SessionFactory.create(appContext, settings, operationEntity, resultCallback);
    }
}
