/*
 * Enumerates the four share kinds that ShareHelper dispatches WeChat shares on.
 */
package com.iflytek.kuwan.share3;

enum ShareType {
    TEXT,
    WEBPAGE,
    IMAGE,
    MUSIC
}
