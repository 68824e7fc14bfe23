/*
 * Builds the list of apps that can receive a share, then launches the chosen one.
 * queryShareTargets asks the PackageManager for every ACTION_SEND activity per MIME type, merges
 * repeats into VoiceEntry objects, relabels or drops a few known packages, and orders the result
 * by a package-prefix list; filterShareTargets applies the same prefix ordering to an existing
 * list. sendShareIntent starts the picked activity directly, except that two WeChat class names go
 * through canShareContent to WeChatShare when it reports itself available. startFriendShare
 * instead packs the share data into extras for FriendShareActivity.
 */
package com.iflytek.kuwan.share3;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.kuwan.FriendShareActivity;
import com.iflytek.kuwan.R;
import com.iflytek.kuwan.entity.data.TTSParam;
import com.iflytek.kuwan.entity.data.VoiceEntry;
import com.iflytek.kuwan.share.WeChatShare;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class ShareHelper {

    private static final Pattern URL_PREFIX_PATTERN = Pattern.compile("(http:)|(https:)|(www\\.)");

    /**
     * Keeps targets whose package name equals a shareApps entry (ignoring case) or starts with it
     * (case-sensitive). The output follows shareApps order, and an item is added once for each
     * entry it matches. Every package name must be non-null.
     */
    public static List<VoiceEntry> filterShareTargets(Context context, List<VoiceEntry> shareTargetsForBook, String[] shareApps) {
        // The result is built in shareApps order, so items matching earlier entries come first;
        // within one entry, items keep their input list order.
        List<VoiceEntry> filtedShareTargetsForBook = new ArrayList<>();

        for(int i = 0; i < shareApps.length; ++i) {
            String shareApp = shareApps[i];
            for(VoiceEntry item : shareTargetsForBook) {
                String packageName = item.getPackageName();
                if(!shareApp.equalsIgnoreCase(packageName) && !packageName.startsWith(shareApp)) {
                    continue;
                }
                // Targets whose class name matches the QQ-to-PC class are dropped, even when their
                // package matches.
                if(context.getString(R.string.setting_qq_to_pc_classname).equalsIgnoreCase(item.getClassName())){
                    continue;
                }
                filtedShareTargetsForBook.add(item);
            }
        }

        return filtedShareTargetsForBook;
    }

    /**
     * @param extrasToShare 当非null时将使用外部给定的分享应用包名，否则将使用内置的默认包名。
     */
    public static List<VoiceEntry> queryShareTargets(Context context, String[] extras, String[] extrasToShare, boolean imageIncluded) {
        // Records whether the caller supplied the package list; apps that match no entry are
        // appended only when the built-in list is used.
        boolean inputedAppsIncluded = false;
        if (extrasToShare == null) {
            extrasToShare = context.getResources().getStringArray(R.array.setting_share_apps_packages);
        } else {
            inputedAppsIncluded = true;
        }

        // Keyed by package name plus class name, so one activity found under several MIME types
        // becomes a single entry.
        Map<String, VoiceEntry> shareVoiceTargets = new HashMap<>();

        PackageManager pm = context.getPackageManager();

        // Each MIME type runs its own ACTION_SEND query. An activity found again under a later
        // type keeps the label and icon loaded the first time.
        for (String mime : extras) {
            // 找所有支持分享的Apps
            Intent intent = new Intent(Intent.ACTION_SEND, null);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setType(mime);

            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resolveInfos != null) {
                for (ResolveInfo ri : resolveInfos) {
                    String packageName = ri.activityInfo.packageName;
                    String className = ri.activityInfo.name;

                    String key = packageName + className;
                    VoiceEntry target;
                    if (shareVoiceTargets.containsKey(key)) {
                        target = shareVoiceTargets.get(key);
                        // The same activity resolved for a later MIME type overwrites the MIME type,
                        // so the last matching type is kept.
                        target.setMimeType(mime);
                    } else {
                        target = new VoiceEntry();
                        target.setPackageName(packageName);
                        target.setClassName(className);
                        target.setLabel(ri.loadLabel(pm).toString());
                        target.setIcon(ri.loadIcon(pm));
                        target.setMimeType(mime);

                        shareVoiceTargets.put(key, target);
                    }

                    // Only the QQ friend activity is relabelled; other QQ activities keep the
                    // label loaded from the package manager.
                    if (context.getString(R.string.setting_qq_package).equalsIgnoreCase(packageName)) { // QQ
                        if (context.getString(R.string.setting_qq_to_friend_classname).equalsIgnoreCase(className)) {
                            target.setLabel(context.getString(R.string.share_to_qq_friend));
                        }
                    }

                    if (context.getString(R.string.setting_renren_package).equalsIgnoreCase(packageName)) { // 人人网
                        target.setLabel(context.getString(R.string.share_to_renren));
                    }

                    if (context.getString(R.string.setting_qzone_package).equalsIgnoreCase(packageName)) { // QQ空间
                        target.setLabel(context.getString(R.string.share_to_qzone));
                    }

                    if (context.getString(R.string.setting_sina_weibo_package).equalsIgnoreCase(packageName)
                            || context.getString(R.string.setting_tencent_wblog_package).equalsIgnoreCase(packageName)
                            || context.getString(R.string.setting_qzone_package).equalsIgnoreCase(packageName)
                            || context.getString(R.string.setting_momo_package).equalsIgnoreCase(packageName)
                            ) {
                        if (imageIncluded) {
                            target.setMimeType("image/*");
                        }
                    }

                    if (context.getString(R.string.setting_sougou_ime_package).equalsIgnoreCase(packageName)) { // 搜狗输入法
                        // Sogou input method entries are removed from the map. If a later MIME
                        // type resolves one again, it is recreated and removed again, so it never
                        // reaches the result.
                        shareVoiceTargets.remove(key);
                    }

                }
            }
        }

        // This is a live view of the map's values, so the removeAll further down removes entries
        // from the map itself.
        Collection<VoiceEntry> shareTargets = shareVoiceTargets.values();
        List<VoiceEntry> filteredShareTargets = new ArrayList<>();

        for (int i = 0; i < extrasToShare.length; ++i) {
            String shareApp = extrasToShare[i];
            // 总的分享列表
            for (VoiceEntry item : shareTargets) {
                String packageName = item.getPackageName();
                // Matching is by prefix: an entry "a.b" matches packages "a.b" and "a.b.c", and an
                // item matching two entries is added twice.
                if (shareApp.equalsIgnoreCase(packageName) || packageName.startsWith(shareApp)) {
                    filteredShareTargets.add(item);
                }
            }
        }

        if (!inputedAppsIncluded) { // 使用内置默认包名时，其余应用追加在列表末尾
            // Matched items are removed first so they are not appended a second time. For example,
            // with matched [W, Q] and unmatched [S], the result is [W, Q, S], and unmatched items
            // follow in HashMap iteration order.
            shareTargets.removeAll(filteredShareTargets);
            filteredShareTargets.addAll(shareTargets);
        }

        return filteredShareTargets;
    }

    public static void startFriendShare(
            Context context, TTSParam param,
            String ttsContent,
            long token,
            boolean isDataGrabbed,
            String title,
            String description,
            String jsonBlurBundle,
            String friendShareUrl,
            Uri shareImageUri,
            String musicRawUrl
    ) {
        Intent intent = new Intent();
        int flags;
        // NEW_TASK lets a non-Activity context start the activity. SINGLE_TOP with CLEAR_TOP
        // clears any activities above an existing FriendShareActivity and hands it this intent
        // instead of stacking a new copy.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(flags);
        // The blur bundle JSON is always put, even when null, while the role, text, URL, title,
        // description and music extras are added only when present.
        intent.putExtra("friend_share_content", jsonBlurBundle);

        if (param != null) {
            intent.putExtra("tts_role", param.getCloudTTSRole());
        }

        if (!TextUtils.isEmpty(ttsContent)) {
            intent.putExtra("tts_text", ttsContent);
        }

        intent.putExtra("tts_start_time", token);
        intent.putExtra("tts_is_online", isDataGrabbed);

        if (friendShareUrl != null) {
            intent.putExtra("friend_share_url", friendShareUrl);
        }

        if (title != null) {
            intent.putExtra("wx_friend_share_title", title);
        }

        if (description != null) {
            intent.putExtra("wx_friend_share_content", description);
        }

        // This extra is put unconditionally, so it exists with a null value when shareImageUri is
        // null.
        intent.putExtra("theme_share_image_path_uri", shareImageUri);

        if (!TextUtils.isEmpty(musicRawUrl)) {
            intent.putExtra("music_data_url", musicRawUrl);
        }
        // Text is the only share type passed, whatever the image or music arguments hold.
        intent.putExtra("share_intent_types", new String[]{"text/plain"});
        // shareImage in the above intent is Uri object
        intent.setClass(context, FriendShareActivity.class);
        context.startActivity(intent);
    }

    /**
     * 先判断是否是需要启动自定义的分享界面
     */
    public static void sendShareIntent(
            Context context, String packageName, String className, String mimeType,
            String title,
            String description,
            String friendShareUrl,
            String shareImagePath,
            String musicRawUrl
    ) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The description is put under both EXTRA_TEXT and the sms_body key, so a receiver reading
        // either key gets the text.
        i.putExtra(Intent.EXTRA_TEXT, description);
        i.putExtra("sms_body", description);
        i.setType(mimeType);

        if (shareImagePath != null && shareImagePath.length() > 0) {
            File message_image = new File(shareImagePath);

            if (null != mimeType) {
                if (mimeType.equals("image/*")) {
                    if (message_image.exists() && message_image.length() > 0) {
                        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(message_image));
                    }
                }
            }
        }

        // When WeChatShare is available, the two WeChat class names skip the intent: ShareImgUI
        // maps to scene 0 (friend) and ShareToTimeLineUI to scene 1 (timeline). className must be
        // non-null here.
        if (WeChatShare.isAvailable()) {
            if (className.equalsIgnoreCase("com.tencent.mm.ui.tools.ShareImgUI")) {
                canShareContent(shareImagePath, 0, title, description, friendShareUrl, musicRawUrl);
            } else if (className.equalsIgnoreCase("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                canShareContent(shareImagePath, 1, title, description, friendShareUrl, musicRawUrl);
            } else {
                i.setComponent(new ComponentName(packageName, className));
                // A missing activity is caught and ignored, so the caller gets no signal that
                // nothing started.
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        } else {
            i.setComponent(new ComponentName(packageName, className));
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * 根据要分享的数据类型，调用微信分享
     */
    private static boolean canShareContent(String pathName, int scene, String title, String description, String friendShareUrl, String musicRawUrl) {
        // Type priority is music if musicRawUrl is set, else webpage if both path and URL are set,
        // else image if only the path is set, else text. For example, path "a.jpg" with a URL and
        // no music gives WEBPAGE.
        ShareType shareType;
        // 音频
        if (!TextUtils.isEmpty(musicRawUrl)) {
            shareType = ShareType.MUSIC;
        } else {
            // 文字分享
            shareType = ShareType.TEXT;
            if (pathName != null && pathName.length() > 0) {
                // 图片分享
                shareType = ShareType.IMAGE;

                if (friendShareUrl != null && friendShareUrl.length() > 0) {
                    // 网页分享
                    shareType = ShareType.WEBPAGE;
                }
            }
        }

        boolean result = false;

        switch (shareType) {
            case MUSIC:
                // Music shares still pass friendShareUrl and the image path, which may be null or
                // empty here.
                result = WeChatShare.shareMusic(friendShareUrl, musicRawUrl, title, description, pathName, scene);
                break;
            case IMAGE:
                result = WeChatShare.shareImage(pathName, scene);
                break;
            case TEXT:
                result = WeChatShare.shareText(description, scene);
                break;
            case WEBPAGE:
                if (scene == 0) { // 分享到微信朋友
                    if (friendShareUrl == null || friendShareUrl.length() == 0) {
                        result = WeChatShare.shareText(description, scene);
                        break;
                    }
                    result = WeChatShare.shareWebpage(friendShareUrl, title, description, pathName, scene);
                } else { // 分享到微信圈
                    if (friendShareUrl == null || friendShareUrl.length() == 0) {
                        result = WeChatShare.shareText(description, scene);
                        break;
                    }

                    // For the timeline scene, the description goes in the argument position that
                    // the friend call uses for the title, and the title goes in the description
                    // position.
                    result = WeChatShare.shareWebpage(friendShareUrl, description, title, pathName, scene);
                }
                break;
        }

        return result;
    }

}
