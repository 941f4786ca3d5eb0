// Replacement for the outside library class com.oppo.cmn.base.thread.ThreadPoolTool, written from its callers.
package com.oppo.cmn.base.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library's one set of pools: biz (execute), io (ThreadTool) and net (TaskExecutor's net
 * tasks). Each is a cached pool of daemon threads until init hands in the caller's executor.
 */
public final class ThreadPoolTool {
    private static volatile ExecutorService biz = newPool("biz");
    private static volatile ExecutorService io = newPool("io");
    private static volatile ExecutorService net = newPool("net");

    private ThreadPoolTool() {
    }

    private static ExecutorService newPool(String name) {
        AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cmn-" + name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    public static void init(ExecutorConfig config) {
        if (config != null) {
            if (config.biz != null) {
                biz = config.biz;
            }
            if (config.io != null) {
                io = config.io;
            }
            if (config.net != null) {
                net = config.net;
            }
        }
    }

    public static void execute(Runnable task) {
        biz.execute(task);
    }

    static Executor io() {
        return io;
    }

    static Executor net() {
        return net;
    }
}
