package com.oppo.mobad.biz.proto;

/**
 * A material file as the ad server names it: {"url","md5"}.
 */
public final class MaterialFile {
    /**
     * Both fields are kept exactly as given and either may be null.
     */
    public final String url;
    public final String md5;

    public MaterialFile(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }
}
