// Replacement for the outside library class com.oppo.cmn.core.io.file.FileTool, written from its callers.
package com.oppo.cmn.core.io.file;

import android.os.Environment;

import java.io.File;

/** File and storage checks. */
public final class FileTool {
    private FileTool() {
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
