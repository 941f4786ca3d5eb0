package com.oppo.mobad.biz.ui.data;

/**
 * Title and description shown on the splash preload view before the ad arrives.
 */
public final class AdExtraData {
    private final String title;
    private final String desc;

    public AdExtraData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns desc: the subtitle and the description are the same value.
     */
    public String getSubtitle() {
        return desc;
    }

    @Override
    public String toString() {
        return "AdExtraData{title='" + title + "', desc='" + desc + "'}";
    }
}
