/*
 * Constant-free enum used only to hold a helper that shortens dotted package names.
 */
package com.iflytek.kuwan.util;

public enum PackageNames {
    ;

    /**
     * Keeps the last segments parts: "a.b.c.d" with 2 gives "c.d". A count of 0, or a name with no
     * more parts than requested, returns the whole string.
     */
    public static String keepLastSegments(String fullPackage, int segments) {
        int currentSegment = 0;
        int pos = fullPackage.lastIndexOf('.');
        if (pos != -1) {
            currentSegment++;
        }
        while (currentSegment < segments && pos >= 0) {
            pos = fullPackage.lastIndexOf('.', pos - 1);
            if (pos != -1) {
                currentSegment++;
            }
        }
        if (pos >= 0 && currentSegment <= segments) {
            return fullPackage.substring(pos + 1);
        } else {
            return fullPackage;
        }
    }
}
