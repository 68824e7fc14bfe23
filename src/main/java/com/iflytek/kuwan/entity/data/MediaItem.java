/*
 * Mutable bean pairing a getter and setter for a role's name, voice settings, type and selection
 * flag; each setter overwrites its field as given and each getter returns it unchanged, so the
 * object holds no other state.
 */
package com.iflytek.kuwan.entity.data;

/**
 * Plain holder for one role. Strings stay null, type stays 0 and selected stays false
 * until they are set. Nothing is checked.
 */
public final class MediaItem {
    private String role;
    private String volume;
    /**
     * Pitch, volume and speed are kept as text, not numbers, so whatever string a caller sets
     * comes back unchanged.
     */
    private String pitch;
    /**
     * No named values for type exist here; its meaning rests with the callers that set it.
     */
    private int type;
    private boolean selected;
    private String speed;
    private String name;

    public final void setVolume(final String volume) {
        this.volume = volume;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setRole(final String role) {
        this.role = role;
    }

    public final String getVolume() {
        return this.volume;
    }

    public final int getType() {
        return this.type;
    }

    public final String getSpeed() {
        return this.speed;
    }

    public final void setSpeed(final String speed) {
        this.speed = speed;
    }

    public final void setPitch(final String pitch) {
        this.pitch = pitch;
    }

    public final String getRole() {
        return this.role;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getName() {
        return this.name;
    }

    public final void setType(final int type) {
        this.type = type;
    }

    public final String getPitch() {
        return this.pitch;
    }

    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
