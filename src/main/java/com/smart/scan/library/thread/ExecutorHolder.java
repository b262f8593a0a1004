package com.smart.scan.library.thread;

/**
 * @Action 执行器容器
 */
public final class ExecutorHolder {
}
