// Replacement for the outside library class com.oppo.cmn.common.env.EnvManager, written from its callers.
package com.oppo.cmn.common.env;

import android.content.Context;

/** The library's environment: the application context and the debug switch (LogTool reads it). */
public final class EnvManager {
    private static volatile boolean debug;
    private static volatile Context appContext;

    private EnvManager() {
    }

    public static void enableDebug() {
        debug = true;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void init(Context context) {
        appContext = context != null ? context.getApplicationContext() : null;
    }
}
