package com.valnelix.downloads;

/**
 * The clock the download rules read, one place to change it.
 */
class SystemFacade {
    /**
     * Wall-clock time, so it jumps when the device clock is changed.
     */
    long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
