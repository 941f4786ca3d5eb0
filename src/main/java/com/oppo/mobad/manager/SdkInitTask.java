/*
 * Runs as a Runnable and takes one cutoff time before scanning the material directory. Any
 * exception, from listing or from a delete, is caught and only logged as a warning, so the task
 * never propagates a failure.
 */
package com.oppo.mobad.manager;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.helper.AdStatStore;

import java.io.File;

/**
 * Background work after a successful init: deletes cached material files older than
 * MobAdManagerImpl.CACHE_EXPIRY_MS.
 */
final class SdkInitTask implements Runnable {
    private static final String TAG = "SdkInitTask";
    final MobAdManagerImpl manager;
    final Context context;

    SdkInitTask(MobAdManagerImpl mobAdManagerImpl, Context context) {
        this.manager = mobAdManagerImpl;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            File[] files = AdStatStore.getMaterialDir(context).listFiles();
            // Cutoff is taken once: with an expiry of one hour, a file modified 61 minutes ago is
            // older than the cutoff and is deleted, while one modified 59 minutes ago stays.
            long oldest = System.currentTimeMillis() - MobAdManagerImpl.CACHE_EXPIRY_MS;
            // listFiles gives null for a missing or unreadable directory, which ends the loop at
            // once; subdirectories fail isFile and are left alone.
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isFile() && files[i].lastModified() < oldest) {
                    LogTool.debug(TAG, "delete expired material " + files[i].getName() + " " + files[i].delete());
                }
            }
        } catch (Exception e) {
            LogTool.warn(TAG, "clean material cache", e);
        }
    }
}
