package com.smart.scan.library.http

/**
 * 业务控制层请求回调
 */
interface RequestCallback<T> {

    /**
     * 请求成功
     */
    fun onSuccess(data: T?)

    /**
     * 请求失败
     */
    fun onFail(code: Int, msg: String? = "failed")

    /**
     * 请求完成
     */
    fun onCompleted() {
    }
}
