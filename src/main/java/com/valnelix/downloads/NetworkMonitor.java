/*
 * Tracks the device's active network for the downloader as a process-wide singleton. Creating the
 * instance registers a receiver for connectivity and Wi-Fi broadcasts, and each of those refreshes
 * the cached NetworkInfo and marks the monitor refreshed. Until the first broadcast arrives,
 * getNetworkInfo starts a background thread that polls the active network once a second and keeps
 * going for 20 seconds after the latest request. destroy stops polling, unregisters the receiver
 * and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.valnelix.downloads;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

class NetworkMonitor {
    @SuppressLint("StaticFieldLeak")
    private volatile static NetworkMonitor instance;
    private ConnectivityReceiver connectivityReceiver;
    private NetworkInfo networkInfo;
    private Context appContext;
    /**
     * Becomes true on the first connectivity or Wi-Fi broadcast. After that, getNetworkInfo stops
     * starting poll threads and relies on broadcasts alone.
     */
    private boolean refreshed;
    private volatile NetworkPollThread pollThread;

    private class NetworkPollThread extends Thread {
        private boolean running;
        private long lastRequestTime;

        public boolean isRunning() {
            return running;
        }

        /**
         * Each call moves lastRequestTime forward, so repeated requests keep an alive thread
         * polling. A thread that is already alive is not started again, and calling start on a
         * finished thread throws, which is caught here.
         */
        void startPolling() {
            running = true;
            lastRequestTime = System.currentTimeMillis();
            if (!isAlive()) {
                try {
                    start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        void stopPolling() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    final ConnectivityManager connManager =
                            (ConnectivityManager) appContext
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                    networkInfo = connManager.getActiveNetworkInfo();
                    // Polling stops 20 seconds after the last request. Example: one request at 0
                    // ms with none after it keeps polling until the first check after 20000 ms
                    // ends the loop.
                    if (System.currentTimeMillis() - lastRequestTime > 20000L) {
                        running = false;
                        break;
                    }
                    if (running) {
                        sleep(1000L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private NetworkMonitor(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Ctx is null!");
        }

        // The application context is kept so the singleton does not hold an activity. The receiver
        // is registered and later unregistered on that same context.
        appContext = context.getApplicationContext();
        refreshed = false;
        registerReceiver(appContext);
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Called from destroy under the class lock, so clearing instance cannot interleave with
     * getInstance creating one.
     */
    private void release() {
        if (pollThread != null) {
            pollThread.stopPolling();
        }
        unregisterReceiver(appContext);
        synchronized (NetworkMonitor.class) {
            instance = null;
        }
    }

    static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context);
                }
            }
        }
        return instance;
    }

    private synchronized void refreshNetworkInfo() {
        try {
            // Set first so that later getNetworkInfo calls skip polling even if reading the
            // network below fails.
            refreshed = true;
            if (pollThread != null) {
                pollThread.stopPolling();
            }
            networkInfo = ((ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    static void init(Context context) {
        getInstance(context);
    }


    static void destroy() {
        synchronized (NetworkMonitor.class) {
            if (instance != null) {
                instance.release();
            }
        }
    }

    private void unregisterReceiver(Context context) {
        if (context == null) {
            return;
        }
        if (connectivityReceiver != null) {
            try {
                context.unregisterReceiver(connectivityReceiver);
            } catch (Throwable t) {
                DownloadLog.printErrStackTrace("Downloader", t);
            }
            connectivityReceiver = null;
        }
    }

    public NetworkInfo getNetworkInfo() {
        if (!refreshed) { // no connectivity broadcast yet, so poll for a while
            // A finished thread cannot be restarted, so a new one is made whenever the current one
            // is missing or has stopped running. The check is repeated under the class lock so two
            // callers do not both replace it.
            if (pollThread == null || !pollThread.isRunning()) {
                synchronized (NetworkMonitor.class) {
                    if (pollThread == null || !pollThread.isRunning()) {
                        pollThread = new NetworkPollThread();
                    }
                }
            }
            pollThread.startPolling();
        }
        // On the very first call the new thread has not polled yet, so this can still return null.
        return networkInfo;
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three actions are handled the same way, by refreshing the cached network info.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                refreshNetworkInfo();
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                refreshNetworkInfo();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                refreshNetworkInfo();
            }
        }
    }
}
