/*
 * Lazily creates one shared instance and, on the first getExecutor call, one single-thread
 * executor, so tasks handed to it run one at a time in submission order. Both lazy steps lock on
 * the class object and check the field again inside the lock.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <pre>
 * class：
 *      线程池提供者
 *
 * </pre>
 */
public class ExecutorProvider {
    public static ExecutorProvider sInstance;
    public ExecutorService singleThreadExecutor;

    public static ExecutorProvider getInstance() {
        if (sInstance == null) {
            synchronized (ExecutorProvider.class) {
                if (sInstance == null) {
                    sInstance = new ExecutorProvider();
                }
            }
        }
        return sInstance;
    }

    public ExecutorService getExecutor() {
        if (singleThreadExecutor == null) {
            synchronized (ExecutorProvider.class) {
                if (singleThreadExecutor == null) {
                    singleThreadExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return singleThreadExecutor;
    }

}
