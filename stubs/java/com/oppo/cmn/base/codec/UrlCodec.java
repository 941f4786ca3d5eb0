// Replacement for the outside library class com.oppo.cmn.base.codec.UrlCodec, written from its callers.
package com.oppo.cmn.base.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL (form) encoding. */
public final class UrlCodec {
    private UrlCodec() {
    }

    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, charset);
    }
}
