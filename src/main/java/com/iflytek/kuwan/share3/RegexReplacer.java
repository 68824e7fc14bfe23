/*
 * Rewrites shared text by replacing every match of a fixed regex pattern with a fixed replacement
 * string.
 */
package com.iflytek.kuwan.share3;

public final class RegexReplacer {

    private String pattern = "";

    private String replacement = "";

    public final String applyReplacement(String contentToShare) {
        return contentToShare.replaceAll(pattern, replacement);
    }

}
