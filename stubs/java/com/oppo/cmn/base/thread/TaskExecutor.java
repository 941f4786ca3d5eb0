// Replacement for the outside library class com.oppo.cmn.base.thread.TaskExecutor, written from its callers.
package com.oppo.cmn.base.thread;

/** Runs event tasks on ThreadPoolTool's biz pool and network tasks on its net pool. */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void executeTask(Runnable task) {
        ThreadPoolTool.execute(task);
    }

    public static void executeNetTask(Runnable task) {
        ThreadPoolTool.net().execute(task);
    }
}
