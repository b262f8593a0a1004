/*
 * Runs background work on two lazily built static pools: a single-thread executor for submitTask
 * and a scheduled pool for delayed tasks. Both pools take their threads from one factory, so
 * thread names share a single counter. Neither entry point lets an exception reach the caller.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <pre>
 * class：
 *      线程池工具类
 *
 * </pre>
 */
public class ThreadPoolHelper {
    public static volatile ExecutorService singleExecutor;
    public static volatile ScheduledThreadPoolExecutor scheduledExecutor;

    /**
     * Thread names carry a running number shared across both pools, for example Azx-1 then Azx-2,
     * and numbers are not reused.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(0);

        @Override
        public Thread newThread(final Runnable runnable) {
            String namePrefix = "Azx-";
            String threadName = namePrefix + threadCounter.incrementAndGet();
            return new Thread(runnable, threadName);
        }
    };

    /**
     * Wraps the task in SafeRunnable so its exceptions are swallowed and the Future completes
     * normally; returns null if building the executor or submitting throws.
     */
    public static Future<?> submitTask(Runnable task) {
        try {
            if (singleExecutor == null) {
                synchronized (ThreadPoolHelper.class) {
                    if (singleExecutor == null) {
                        singleExecutor = Executors.newSingleThreadExecutor(threadFactory);
                    }
                }
            }
            return singleExecutor.submit(new SafeRunnable(task));
        } catch (Throwable e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Unlike submitTask, this schedules the command without a SafeRunnable wrapper, and the
     * ScheduledFuture is not returned; any error while scheduling is swallowed.
     */
    public static void scheduleTask(Runnable command, long delay, TimeUnit unit) {
        try {
            ScheduledThreadPoolExecutor executor = getScheduledExecutor();
            executor.schedule(command, delay, unit);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    /**
     * Worked clamp: 8 processors give min(8, 4) = 4 core threads, and 1 processor gives max(2, 1)
     * = 2. Because core threads may time out, every thread ends after 3 idle seconds, so an idle
     * pool holds none.
     */
    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (ThreadPoolHelper.class) {
                if (scheduledExecutor == null) {
                    // 根据 CPU 核心数计算核心线程数，范围在 2 到 4 之间
                    int corePoolSize = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

                    // 创建调度线程池
                    scheduledExecutor = new ScheduledThreadPoolExecutor(corePoolSize, threadFactory);

                    // 设置线程空闲超时时间，空闲线程将会被释放
                    scheduledExecutor.setKeepAliveTime(3, TimeUnit.SECONDS);

                    // 允许核心线程在空闲时被回收
                    scheduledExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return scheduledExecutor;
    }

    /**
     * A null delegate is a no-op, and any Throwable the delegate throws is caught here.
     */
    public static class SafeRunnable implements Runnable {
        public final Runnable delegate;

        public SafeRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void run() {
            try {
                if (delegate != null) {
                    delegate.run();
                }
            } catch (Throwable e) {
                e.getMessage();
            }
        }
    }

}
