/*
 * Wraps a native analytics service behind one global switch: each static entry point and both
 * instance methods check enabled first and do nothing (or return 0) when it is false. enabled is
 * copied from BlcSwitches when the class loads, and initialize clears both flags if the native
 * library cannot be linked, so all later calls become no-ops. initialize must run on the instance
 * from getInstance before setUid has any effect, since only initialize fills service.
 */
package com.iflytek.kuwan.analytics;

import android.content.Context;

import com.iflytek.blc.config.ConfigObserver;
import com.iflytek.blc.config.ConfigProxy;
import com.iflytek.blc.core.BlcService;
import com.iflytek.blc.core.BlcServiceImpl;
import com.iflytek.blc.feedback.FeedbackObserver;
import com.iflytek.blc.feedback.FeedbackProxy;
import com.iflytek.blc.feedback.FeedbackType;
import com.iflytek.blc.log.LogPriority;
import com.iflytek.blc.log.OpLogProxy;

import java.util.Map;

public final class BlcManager {
    private static BlcManager instance;
    private Context context;
    /**
     * Read by every method before it touches a proxy or the service; it starts as
     * BlcSwitches.blcEnabled.
     */
    public static boolean enabled;
    private BlcService service;

    static {
        BlcManager.enabled = BlcSwitches.blcEnabled;
        BlcManager.instance = null;
    }

    private BlcManager(final Context context) {
        this.context = context;
    }

    public static void addOpEvent(final String opCode, final String description, final String module, final Map<String, String> map) {
        if (BlcManager.enabled) {
            OpLogProxy.addEvent(opCode, description, module, map, LogPriority.RealTime);
        }
    }

    public static void cancelFeedback() {
        if (BlcManager.enabled) {
            FeedbackProxy.cancel();
        }
    }

    /**
     * Lazily creates the one instance; the context from the first call is kept and any later
     * context argument is ignored.
     */
    public static BlcManager getInstance(final Context context) {
        if (BlcManager.instance == null) {
            BlcManager.instance = new BlcManager(context);
        }
        return BlcManager.instance;
    }

    public static void sendFeedback(final FeedbackObserver feedbackObserver, final FeedbackType feedbackType, final String text, final String contact) {
        if (BlcManager.enabled) {
            // The trailing argument is always passed as null here.
            FeedbackProxy.start(feedbackObserver, feedbackType, text, contact, null);
        }
    }

    /**
     * Returns the proxy's result when enabled; otherwise returns 0 without starting anything.
     */
    public static int startConfig(final ConfigObserver configObserver) {
        if (BlcManager.enabled) {
            return ConfigProxy.start(configObserver);
        }
        return 0;
    }

    public final void initialize(final String configPath, final String appId, final String version, final String channelId, final String deviceId, final String subscriberId, final String userId) {
        if (BlcManager.enabled) {
            this.service = BlcServiceImpl.getInstance();
            try {
                this.service.initialize(this.context, configPath, appId, version, channelId, deviceId, subscriberId, userId);
                // Debug mode and the language are set only after initialize succeeds; a link
                // failure there skips both.
                this.service.setDebugable(true);
                this.service.setLanguage("cn");
            }
            catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                // native library missing: turn the service off
                BlcManager.enabled = false;
                // Clearing the shared switches as well keeps other readers of BlcSwitches from
                // treating the service as usable.
                BlcSwitches.blcEnabled = false;
                BlcSwitches.blcAvailable = false;
            }
        }
    }

    public final void setUid(final String uid) {
        // Stays a no-op until initialize has stored a service, even while enabled is true.
        if (BlcManager.enabled && this.service != null) {
            this.service.setUid(uid);
        }
    }
}
