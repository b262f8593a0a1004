package com.smart.scan.library.account

/**
 * 登录帐号数据提供
 */
interface IAccountProvider {

    /**
     * 用户ID
     */
    val userUid: String?

}
