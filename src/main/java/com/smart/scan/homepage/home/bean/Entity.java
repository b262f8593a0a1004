package com.smart.scan.homepage.home.bean;

/**
 * A bean read from the config; valid() tells whether it can be shown.
 */
public interface Entity {
    boolean valid();
}
