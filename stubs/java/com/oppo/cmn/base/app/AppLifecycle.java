// Replacement for the outside library class com.oppo.cmn.base.app.AppLifecycle, written from its callers.
package com.oppo.cmn.base.app;

import android.content.Context;

/** Marks the library's life in the app: set by init, cleared by exit. */
public final class AppLifecycle {
    private static volatile Context appContext;

    private AppLifecycle() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void exit(Context context) {
        appContext = null;
    }
}
