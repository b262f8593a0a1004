/*
 * Stops the runtime's finalizer watchdog daemon by reflection, on a background thread started
 * during startup. stopWatchdogAsync first initializes EnvSwitcher inside a block locked on the
 * class, then runs the stop. warmUp is static synchronized and takes the same class lock, so a
 * caller of warmUp blocks while that block is in progress. The reflection first tries to clear the
 * daemon's thread field and falls back to calling its stop method; failures are printed and
 * swallowed.
 */
package com.smart.scan.os;

import com.smart.scan.library.thread.TaskExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 停止 FinalizerWatchdog 线程
 */
public class FinalizerWatchdogStopper {

    private static final String logTag = "Magician.MALike";
    private static final Object lock = new Object();

    private static void stopWatchdogThread() {
        try {
            Class<?> klass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field daemonInstanceField = klass.getDeclaredField("INSTANCE");
            daemonInstanceField.setAccessible(true);
            // INSTANCE is a static field, hence the null receiver.
            Object daemonInstance = daemonInstanceField.get(null);
            try {
                Class<?> superclass = klass.getSuperclass();
                // The thread field and the stop method are looked up on the superclass rather than
                // on the watchdog class itself; with no superclass the method simply returns.
                if (superclass == null) {
                    return;
                }
                Field daemonThreadField = superclass.getDeclaredField("thread");
                daemonThreadField.setAccessible(true);
                // Clearing the thread field on the shared instance is the first approach; if
                // anything here throws, the catch below tries invoking stop instead.
                daemonThreadField.set(daemonInstance, null);
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    Class<?> superclass2 = klass.getSuperclass();
                    if (superclass2 == null) {
                        return;
                    }
                    Method daemonStopMethod = superclass2.getDeclaredMethod("stop");
                    daemonStopMethod.setAccessible(true);
                    daemonStopMethod.invoke(daemonInstance);
                } catch (Throwable stopError) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void stopWatchdogDirect() {
        stopWatchdogThread();
    }

    /**
     * Has an empty body: a call only acquires and releases the class lock, so it waits for the
     * synchronized block in stopWatchdogAsync if the background thread holds it.
     */
    public static synchronized void warmUp() {
    }

    static void stopWatchdog() {
        stopWatchdogDirect();
    }

    public static void stopWatchdogAsync() {
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (FinalizerWatchdogStopper.class) {
                    Thread.currentThread().setName("app-async-launcher");
                    // Runs under the class lock so that warmUp callers can wait for EnvSwitcher to
                    // be ready; the watchdog stop itself happens after the lock is released.
                    SdkInitializer.initEnvSwitcher();
                }
                FinalizerWatchdogStopper.stopWatchdog();
            }
        });
    }
}
