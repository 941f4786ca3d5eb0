// Replacement for the outside library class com.oppo.cmn.base.graphics.bitmap.BitmapTool, written from its callers.
package com.oppo.cmn.base.graphics.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap decoding. */
public final class BitmapTool {
    private BitmapTool() {
    }

    /**
     * Decodes the file, halving its size (power-of-two sample) while the result would still be at
     * least maxWidth x maxHeight. Null when the file cannot be decoded.
     */
    public static Bitmap decodeSampled(String pathName, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(pathName, options);
    }
}
