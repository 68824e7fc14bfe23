/*
 * Exposes a single mutable static list of strings, null until assigned.
 */
package com.iflytek.kuwan.share3;

import java.util.List;

public final class SharePackageList {

    public static List<String> sensitiveWords;

}
