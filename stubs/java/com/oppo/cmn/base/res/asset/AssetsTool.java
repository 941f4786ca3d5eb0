// Replacement for the outside library class com.oppo.cmn.base.res.asset.AssetsTool, written from its callers.
package com.oppo.cmn.base.res.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.oppo.cmn.core.io.asset.AssetTool;

/** Other name of com.oppo.cmn.core.io.asset.AssetTool. */
public final class AssetsTool {
    private AssetsTool() {
    }

    public static Bitmap getBitmapFromAssets(Context context, String name) {
        return AssetTool.getBitmap(context, name);
    }

    public static Drawable getDrawableFromAssets(Context context, String name) {
        return AssetTool.getDrawable(context, name);
    }
}
