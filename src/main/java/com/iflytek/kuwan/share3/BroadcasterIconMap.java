/*
 * Maps voice-role keys to drawable resource IDs in three lookup tables: a blurred background, a
 * large broadcast image and a broadcaster icon. The static initializer fills all three once, when
 * the class first loads. All three use the same eighteen case-sensitive keys, such as "aisDuck"
 * and "aisBABYXu", and the broadcaster table adds a nineteenth key, "unpublished". The maps are
 * public, static and mutable HashMaps, so any code can add or replace entries. A lookup for a key
 * not listed returns null rather than a default drawable.
 */
package com.iflytek.kuwan.share3;

import com.iflytek.kuwan.R;

import java.util.HashMap;
import java.util.Map;

public final class BroadcasterIconMap {

    /**
     * Maps each key to its blurred background drawable. Check a null result from get before
     * unboxing it to int, or the unboxing throws a NullPointerException.
     */
    public static Map<String, Integer> blurBackgroundIds = new HashMap<String, Integer>();

    /**
     * Maps each key to its large broadcast drawable, with the same eighteen keys as the background
     * map, so a key present in one is present in the other.
     */
    public static Map<String, Integer> broadcastIconIds = new HashMap<String, Integer>();

    /**
     * Maps each key to its broadcaster icon drawable and holds nineteen entries: the eighteen
     * shared keys plus "unpublished".
     */
    public static Map<String, Integer> broadcasterIconIds = new HashMap<String, Integer>();

    static {
        // 背景模糊
        blurBackgroundIds.put("xiaowanzi", R.drawable.mainpage_bg_blur_xiaowanzi);
        blurBackgroundIds.put("vixx", R.drawable.mainpage_bg_blur_xiaoxin);
        blurBackgroundIds.put("aiszl", R.drawable.mainpage_bg_blur_lingnvshen);
        blurBackgroundIds.put("aisxma", R.drawable.mainpage_bg_blur_mayeye);
        blurBackgroundIds.put("aisDuck", R.drawable.mainpage_bg_blur_yaxiansheng);
        blurBackgroundIds.put("aisBABYXu", R.drawable.mainpage_bg_blur_xubaobao);
        blurBackgroundIds.put("aisxrui", R.drawable.mainpage_bg_blur_yingzhubo);
        blurBackgroundIds.put("aisxhui", R.drawable.mainpage_bg_blur_huizhubo);
        blurBackgroundIds.put("aisxrong", R.drawable.mainpage_bg_blur_xiaolamei);
        blurBackgroundIds.put("aisxmei", R.drawable.mainpage_bg_blur_xiaoliangmei);
        blurBackgroundIds.put("aisxyan", R.drawable.mainpage_bg_blur_yanjiejie);
        blurBackgroundIds.put("aisxiaoyu", R.drawable.mainpage_bg_blur_fenggege);
        blurBackgroundIds.put("ziqi", R.drawable.mainpage_bg_blur_dengziqi);
        blurBackgroundIds.put("aisxa_happy", R.drawable.mainpage_bg_blur_happy);
        blurBackgroundIds.put("aisxa_sad", R.drawable.mainpage_bg_blur_sad);
        blurBackgroundIds.put("aisxkun", R.drawable.mainpage_bg_blur_henan);
        blurBackgroundIds.put("aisxqian", R.drawable.mainpage_bg_blur_dongbei);
        blurBackgroundIds.put("aisxqiang", R.drawable.mainpage_bg_blur_hunan);

        // 大的广播图
        broadcastIconIds.put("xiaowanzi", R.drawable.ic_broadcast_l_01xiaowanzi);
        broadcastIconIds.put("vixx", R.drawable.ic_broadcast_l_02xiaoxin);
        broadcastIconIds.put("aiszl", R.drawable.ic_broadcast_l_03lingnvshen);
        broadcastIconIds.put("aisxma", R.drawable.ic_broadcast_l_04mayeye);
        broadcastIconIds.put("aisDuck", R.drawable.ic_broadcast_l_05yaxiansheng);
        broadcastIconIds.put("aisBABYXu", R.drawable.ic_broadcast_l_06xubaobao);
        broadcastIconIds.put("aisxrui", R.drawable.ic_broadcast_l_07yingzhubo);
        broadcastIconIds.put("aisxhui", R.drawable.ic_broadcast_l_08huizhibo);
        broadcastIconIds.put("aisxrong", R.drawable.ic_broadcast_l_09xiaolamei);
        broadcastIconIds.put("aisxmei", R.drawable.ic_broadcast_l_10xiaoliangmei);
        broadcastIconIds.put("aisxyan", R.drawable.ic_broadcast_l_11yanjiejie);
        broadcastIconIds.put("aisxiaoyu", R.drawable.ic_broadcast_l_12fenggege);
        broadcastIconIds.put("ziqi", R.drawable.ic_broadcast_l_dengziqi);
        broadcastIconIds.put("aisxa_happy", R.drawable.ic_broadcast_l_aishappy);
        broadcastIconIds.put("aisxa_sad", R.drawable.ic_broadcast_l_aissad);
        broadcastIconIds.put("aisxkun", R.drawable.ic_broadcast_l_aishenan);
        broadcastIconIds.put("aisxqian", R.drawable.ic_broadcast_l_dongbei);
        broadcastIconIds.put("aisxqiang", R.drawable.ic_broadcast_l_aishunan);

        // The first twelve keys use numbered ic_broadcaster_ drawables, in the same key order as
        // the two tables above.
        broadcasterIconIds.put("xiaowanzi", R.drawable.ic_broadcaster_01xiaowanzi);
        broadcasterIconIds.put("vixx", R.drawable.ic_broadcaster_02xiaoxin);
        broadcasterIconIds.put("aiszl", R.drawable.ic_broadcaster_03lingnvshen);
        broadcasterIconIds.put("aisxma", R.drawable.ic_broadcaster_04mayeye);
        broadcasterIconIds.put("aisDuck", R.drawable.ic_broadcaster_05yaxiansheng);
        broadcasterIconIds.put("aisBABYXu", R.drawable.ic_broadcaster_06xubaobao);
        broadcasterIconIds.put("aisxrui", R.drawable.ic_broadcaster_07yingzhubo);
        broadcasterIconIds.put("aisxhui", R.drawable.ic_broadcaster_08huizhubo);
        broadcasterIconIds.put("aisxrong", R.drawable.ic_broadcaster_09xiaolamei);
        broadcasterIconIds.put("aisxmei", R.drawable.ic_broadcaster_10xiaoliangmei);
        broadcasterIconIds.put("aisxyan", R.drawable.ic_broadcaster_11yanjiejie);
        broadcasterIconIds.put("aisxiaoyu", R.drawable.ic_broadcaster_12fenggege);

        // This key exists only in this map, so looking up "unpublished" in the other two maps
        // returns null.
        broadcasterIconIds.put("unpublished", R.drawable.ic_broadcaster_00);

        // Here the last six keys point at ic_broadcast_ drawables, not ic_broadcaster_ ones. These
        // are different resources from the ic_broadcast_l_ images that the large broadcast map
        // uses for the same keys.
        broadcasterIconIds.put("ziqi", R.drawable.ic_broadcast_dengziqi);
        broadcasterIconIds.put("aisxa_happy", R.drawable.ic_broadcast_aishappy);
        broadcasterIconIds.put("aisxa_sad", R.drawable.ic_broadcast_aissad);
        broadcasterIconIds.put("aisxkun", R.drawable.ic_broadcast_aishenan);
        broadcasterIconIds.put("aisxqian", R.drawable.ic_broadcast_aisdongbei);
        broadcasterIconIds.put("aisxqiang", R.drawable.ic_broadcast_aishunan);
    }

}
