package com.smart.scan.homepage.flash.view;

/**
 * The splash screen as FlashPresenter sees it.
 */
public interface IFlashView {

    /**
     * @return true when the first-run guide is shown (it then leads to the main screen itself)
     */
    boolean addSampleGuide();

    /**
     * Takes no arguments and returns nothing.
     */
    void gotoMainActivity();
}
