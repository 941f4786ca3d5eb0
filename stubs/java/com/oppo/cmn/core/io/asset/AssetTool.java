// Replacement for the outside library class com.oppo.cmn.core.io.asset.AssetTool, written from its callers.
package com.oppo.cmn.core.io.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.oppo.cmn.base.log.LogTool;

import java.io.IOException;
import java.io.InputStream;

/** Images from the app's assets; null when the asset is missing or cannot be decoded. */
public final class AssetTool {
    private AssetTool() {
    }

    public static Bitmap getBitmap(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogTool.w("AssetTool", "getBitmap " + name, e);
            return null;
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }
}
