// Replacement for the outside library class com.oppo.cmn.base.codec.DigestTool, written from its callers.
package com.oppo.cmn.base.codec;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Message digests. */
public final class DigestTool {
    private DigestTool() {
    }

    /** MD5 of the text's UTF-8 bytes as 32 lowercase hex digits. */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
