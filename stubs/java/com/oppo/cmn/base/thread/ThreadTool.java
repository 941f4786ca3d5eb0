// Replacement for the outside library class com.oppo.cmn.base.thread.ThreadTool, written from its callers.
package com.oppo.cmn.base.thread;

/** Runs a task on ThreadPoolTool's io pool. */
public final class ThreadTool {
    private ThreadTool() {
    }

    public static void execute(Runnable task) {
        ThreadPoolTool.io().execute(task);
    }
}
