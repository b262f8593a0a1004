/*
 * Generic accessor for an object that exposes a component of type C.
 */
package com.smart.scan.library.util.di;

/**
 * 持有组件的页面
 */
public interface HasComponent<C> {

    C getComponent();
}
