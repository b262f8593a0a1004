package com.smart.scan.homepage.flash.presenter;

/**
 * Called once when the splash countdown ends.
 */
public interface ITimerCallBack {

    /**
     * Carries no data; only the end of the countdown is reported.
     */
    void timeFinish();
}
