/*
 * Static helpers that decode image files into bitmaps or drawables and set a view's background. A
 * decode failure is logged and gives a null result, and an empty path skips decoding altogether,
 * so callers must check for null.
 */
package com.oppo.mobad.biz.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.oppo.cmn.base.graphics.bitmap.BitmapTool;
import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.text.TextUtil;

final public class ViewUtils {
    private static final String LOG_TAG = "Utils";

    private static Bitmap decodeBitmap(String pathName) {
        Bitmap bitmap = null;

        if (!TextUtil.isEmpty(pathName)) {
            try {
                bitmap = BitmapFactory.decodeFile(pathName);
            } catch (Exception ex) {
                LogTool.error(LOG_TAG, "", ex);
            }
        }

        return bitmap;
    }

    public static Bitmap decodeScaledBitmap(String pathName, int maxWidth,
                                            int maxHeight) {
        Bitmap bitmap = null;

        if (!TextUtil.isEmpty(pathName)) {
            try {
                // Decoding is delegated to BitmapTool.decodeSampled with the caller's maximum
                // width and height; any exception leaves bitmap null.
                bitmap = BitmapTool.decodeSampled(pathName, maxWidth, maxHeight);
            } catch (Exception ex) {
                LogTool.error(LOG_TAG, "", ex);
            }
        }

        return bitmap;
    }

    public static void setBackground(View v, Drawable drawable) {
        if ((v != null) && (drawable != null)) {
            // View.setBackground exists from API 16 (Jelly Bean), so older versions fall back to
            // setBackgroundDrawable. A null view or drawable leaves the background untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(drawable);
            } else {
                v.setBackgroundDrawable(drawable);
            }
        }
    }

    private static Drawable createDrawable(String pathName) {
        Drawable drawable = null;

        Bitmap bitmap = decodeBitmap(pathName);
        if (bitmap != null) {
            drawable = new BitmapDrawable(bitmap);
        }

        return drawable;
    }

    private static Drawable createScaledDrawable(String pathName,
            int maxWidth, int maxHeight) {
        Drawable drawable = null;

        Bitmap bitmap = decodeScaledBitmap(pathName, maxWidth, maxHeight);
        if (bitmap != null) {
            drawable = new BitmapDrawable(bitmap);
        }

        return drawable;
    }
}
