package com.oppo.mobad.biz.ui.interstitial;

import android.app.Dialog;
import android.content.Context;

/**
 * 插屏广告对话框: the window the creative is shown in. Its key and show events are handled by
 * InterstitialWidgetImpl.
 */
public final class InterstitialDialog extends Dialog {
    /**
     * theme is a style resource id passed straight to Dialog.
     */
    public InterstitialDialog(Context context, int theme) {
        super(context, theme);
    }
}
