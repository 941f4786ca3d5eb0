package com.oppo.mobad.biz.core;

/**
 * A material file to fetch: where it is served and the md5 of its content.
 */
public interface MaterialFileProvider {
    String getUrl();

    String getMd5();
}
