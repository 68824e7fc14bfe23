/*
 * Keeps network settings, the app's version details and three numeric limits, between which
 * preferSecondLimit chooses. The version is loaded lazily from the PackageManager, with
 * versionCode -1 marking it as not yet loaded.
 */
package com.iflytek.kuwan.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public class NetworkConfig
{
    private Configuration configuration;
    private String proxyAddress;
    private HttpHost proxyHost;
    private UsernamePasswordCredentials proxyCredentials;
    private int firstLimit;
    private int secondLimit;
    private int thirdLimit;
    private boolean preferSecondLimit;
    private boolean proxyEnabled;
    private int versionCode;
    private String versionName;
    
    public NetworkConfig() {
        configuration = new Configuration();
        proxyAddress = null;
        proxyHost = null;
        proxyCredentials = null;
        proxyEnabled = false;
        versionCode = -1;
    }
    
    public void loadVersionInfo(final Context context) {
        // Queries only while versionCode is still -1; if the lookup fails, versionName falls back
        // to "1.1.0" but versionCode stays -1, so the next call tries again.
        if (versionCode < 0) {
            try {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException ex) {
                versionName = "1.1.0";
            }
        }
    }
    
    public final int getPrimaryLimit() {
        // With first 10, second 20 and third 15: when preferSecondLimit is false the primary is
        // max(15, 10) = 15 and the secondary 20; when true they swap to 20 and 15.
        return preferSecondLimit ? secondLimit : Math.max(thirdLimit, firstLimit);
    }
    
    public final int getSecondaryLimit() {
        return preferSecondLimit ? Math.max(thirdLimit, firstLimit) : secondLimit;
    }
}
