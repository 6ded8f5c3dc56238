/*
 * Owns the app's background pools: an unbounded cached pool for IO tasks, four threads for network
 * work and two for post-UI work, the last two exposed as RxJava schedulers.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The app's background thread pools, also offered as RxJava schedulers.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO
    }

    /**
     * Cached pool: each task gets an idle or new thread, so IO tasks never wait in a queue.
     */
    private static final ExecutorService sIo = Executors.newCachedThreadPool();
    private static final ExecutorService sNetwork = Executors.newFixedThreadPool(4);
    private static final ExecutorService sPostUi = Executors.newFixedThreadPool(2);

    private static final Scheduler sNetworkScheduler = Schedulers.from(sNetwork);
    private static final Scheduler sPostUiScheduler = Schedulers.from(sPostUi);

    /** Background work whose result goes back to the screen. */
    public static Scheduler postui() {
        return sPostUiScheduler;
    }

    public static Scheduler network() {
        return sNetworkScheduler;
    }

    public static void execute(Runnable task, ThreadType type) {
        switch (type) {
            case IO:
            // Any ThreadType, IO included, runs on the cached pool.
            default:
                sIo.execute(task);
                break;
        }
    }
}
