/*
 * Bean describing one share target by label, icon, MIME type and the package and class names that
 * identify it; setters store values as given and getters return them, with no checks or defaults.
 */
package com.iflytek.kuwan.entity.data;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one share target. Every field stays null until its setter is called.
 */
public final class VoiceEntry {
    private String label;
    private String className;
    private String packageName;
    /**
     * The Drawable reference is kept as passed, so the caller and this entry share the same
     * object.
     */
    private Drawable icon;
    private String mimeType;

    public final void setIcon(final Drawable icon) {
        this.icon = icon;
    }

    public final void setMimeType(final String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final void setClassName(final String className) {
        this.className = className;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getClassName() {
        return this.className;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final Drawable getIcon() {
        return this.icon;
    }
}
