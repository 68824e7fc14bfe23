package com.iflytek.kuwan.entity.data;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one voice option. Every field stays null until its setter is called.
 */
public final class VoiceEntry {
    private String code;
    private String description;
    private String displayName;
    private Drawable icon;
    private String sample;

    public final void setIcon(final Drawable icon) {
        this.icon = icon;
    }

    public final void setSample(final String sample) {
        this.sample = sample;
    }

    public final String getSample() {
        return this.sample;
    }

    public final void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public final void setCode(final String code) {
        this.code = code;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final Drawable getIcon() {
        return this.icon;
    }
}
