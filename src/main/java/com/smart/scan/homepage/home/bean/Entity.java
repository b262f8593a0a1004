package com.smart.scan.homepage.home.bean;

/**
 * 数据实体：valid 为 false 的数据不展示
 */
public interface Entity {

    /**
     * Each implementation decides validity from its own fields.
     */
    boolean valid();
}
