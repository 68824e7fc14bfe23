/*
 * Static helpers that turn share details into the string codes used for share statistics: a
 * voice-name table, a mapping from target activity to channel key, a mapping from ShareResult to
 * result code, and a text-length bucket. The methods keep no state between calls. The only shared
 * state is the public speakerCodes map, which the static initializer fills once when the class
 * loads. ShareStatReporter calls echo, getTextLengthLevel and toResultCode to fill each statistics
 * event it sends.
 */
package com.iflytek.kuwan.share2;

import android.text.TextUtils;

import com.iflytek.kuwan.entity.data.VoiceEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享接口辅助方法模块
 * 
 */

public final class ShareHelper {
    // 穷举方式初始化字典
    public static Map<String, String> speakerCodes;
    static {
        // Maps voice names to single-letter codes, and many names map to the shared value Unknow.
        // The map is public and can be changed by any caller. HashMap lookup is case-sensitive, so
        // a key must match exactly: aisDuck is found, but aisduck is not.
        speakerCodes = new HashMap<String, String>();
        speakerCodes.put("xiaowanzi", "A");
        speakerCodes.put("vixx", "B");
        speakerCodes.put("aiszl", "C");
        speakerCodes.put("aisxma", "D");
        speakerCodes.put("aisDuck", "E");
        speakerCodes.put("aisBABYXu", "F");
        speakerCodes.put("aisxrui", "G");
        speakerCodes.put("aisxhui", "H");
        speakerCodes.put("aisxrong", "I");
        speakerCodes.put("aisxmei", "J");
        speakerCodes.put("aisxyan", "K");
        // aisxiaoyu gets the code I, the same code as aisxrong, so the code alone does not tell
        // these two voices apart.
        speakerCodes.put("aisxiaoyu", "I");
        speakerCodes.put("aisxlin", "Unknow");
        speakerCodes.put("aisxqian", "Unknow");
        speakerCodes.put("aisxkun", "Unknow");
        speakerCodes.put("aisxqiang", "Unknow");
        speakerCodes.put("aisdalong", "Unknow");
        speakerCodes.put("aisbaoma", "Unknow");
        speakerCodes.put("aisxbo", "Unknow");
        speakerCodes.put("ziqi", "Unknow");
        speakerCodes.put("vils", "Unknow");
        speakerCodes.put("Mariane", "Unknow");
    }

    /**
     * 根据Activity类获取分享目标应用
     * 
     * @param entry
     * @return
     */
    public static String getShareTarget(VoiceEntry entry) {
        // A null class name throws NullPointerException here. The lowercasing has no effect on
        // the matching below, because every comparison ignores case.
        String shareTarget = entry.getClassName().toLowerCase();
        // Tests the class name against a fixed list of share activities in order, and the first
        // match wins. Several class names can lead to one channel key: three different editor
        // activities all give snweibo. Any class name not in the list, including an empty one,
        // yields others.
        if (shareTarget.equalsIgnoreCase("com.tencent.mobileqq.activity.JumpActivity"))
            shareTarget = "qq";
        else if (shareTarget
                .equalsIgnoreCase("com.tencent.mobileqq.activity.JumpActivity"))
            shareTarget = "qq";
        else if (shareTarget.equalsIgnoreCase("com.tencent.mm.ui.tools.ShareImgUI"))
            shareTarget = "mm";
        else if (shareTarget
                .equalsIgnoreCase("com.tencent.mm.ui.tools.ShareToTimeLineUI"))
            shareTarget = "friend";
        else if (shareTarget.equalsIgnoreCase("com.sina.weibo.EditActivity"))
            shareTarget = "snweibo";
        else if (shareTarget
                .equalsIgnoreCase("com.sina.weibo.ComposerDispatchActivity"))
            shareTarget = "snweibo";
        else if (shareTarget.equalsIgnoreCase("com.sina.weibopro.EditActivity"))
            shareTarget = "snweibo";
        else if (shareTarget
                .equalsIgnoreCase("com.tencent.WBlog.intentproxy.TencentWeiboIntent"))
            shareTarget = "qqweibo";
        else if (shareTarget
                .equalsIgnoreCase("com.qzone.ui.operation.QZonePublishMoodActivity"))
            shareTarget = "qzone";
        else if (shareTarget
                .equalsIgnoreCase("com.renren.mobile.android.publisher.InputPublisherActivity"))
            shareTarget = "renren";
        else
            shareTarget = "others";
        return shareTarget;
    }

    /**
     * 转换ShareResult枚举状态到需要上报的统计编号
     * 
     * @param result
     * @return string 返回枚举状态对应的统计编号
     */
    public static String toResultCode(ShareResult result) {
        // This is the value for any constant without a case, so OFFLINETRYFAIL and
        // OFFLINESHAREFAIL both return unknow. Try and share outcomes share their codes:
        // ONLINETRYFAIL and ONLINESHAREFAIL both give 0, and a success gives 1 online or 2
        // offline.
        String tmpResult = "unknow";
        // A null result throws NullPointerException here, because a switch on a null enum value
        // does.
        switch (result) {
            case ONLINETRYSUCCEED:
                tmpResult = "1";
                break;
            case ONLINETRYFAIL:
                tmpResult = "0";
                break;
            case OFFLINETRYSUCCEED:
                tmpResult = "2";
                break;
            case ONLINESHARESUCCEED:
                tmpResult = "1";
                break;
            case ONLINESHAREFAIL:
                tmpResult = "0";
                break;
            case OFFLINESHARESUCCEED:
                tmpResult = "2";
                break;
            default:
                break;
        }
        return tmpResult;
    }

    /**
     * Returns its argument unchanged. The reporter passes the voicer code through it, so d_role
     * holds the raw code.
     */
    public static String echo(String pName) {
        return pName;
    }

    /**
     * 给词的长度划分等级
     * 
     * @param pText
     * @return 某个等级，比如A,B,C,D
     */
    public static String getTextLengthLevel(String pText) {
        String textLevel;
        // Buckets run in steps of 30 chars: null, empty, or 1 to 30 chars give A, 31 gives B, and
        // 150 gives E. Length counts UTF-16 chars, so a character outside the Basic Multilingual
        // Plane counts as two. Anything over 150 throws IllegalStateException to the caller. 150
        // is also the cap that TextLengthFilter puts on input.
        if (TextUtils.isEmpty(pText))
            textLevel = "A";
        else if (pText.length() <= 30)
            textLevel = "A";
        else if (pText.length() <= 60)
            textLevel = "B";
        else if (pText.length() <= 90)
            textLevel = "C";
        else if (pText.length() <= 120)
            textLevel = "D";
        else if (pText.length() <= 150)
            textLevel = "E";
        else
            throw new IllegalStateException("The text length is larger than 150");

        return textLevel;
    }
}
