package com.iflytek.kuwan.entity.data;

/**
 * Plain holder for one media entry. Strings stay null, duration stays 0 and favorite stays false
 * until they are set. Nothing is checked.
 */
public final class MediaItem {
    private String album;
    private String artist;
    private String coverUrl;
    private int duration;
    private boolean favorite;
    private String title;
    private String uid;

    public final void setArtist(final String artist) {
        this.artist = artist;
    }

    public final void setUid(final String uid) {
        this.uid = uid;
    }

    public final void setAlbum(final String album) {
        this.album = album;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final void setCoverUrl(final String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final boolean isFavorite() {
        return this.favorite;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setDuration(final int duration) {
        this.duration = duration;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }
}
