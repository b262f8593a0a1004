/*
 * Resolves a held React Native promise for ScanModule.getUserInfo after a user-info request. The
 * response entity is never read: onCompleted builds the reply from BridgeDataProvider's current
 * user info.
 */
package com.smart.scan.rn

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.smart.scan.account.entity.UserInfoEntity
import com.smart.scan.jsbridge.BridgeDataProvider
import com.smart.scan.library.http.RequestCallback

class UserInfoPromiseCallback(private val promise: Promise): RequestCallback<UserInfoEntity> {
    override fun onSuccess(entity: UserInfoEntity?) {

    }

    override fun onFail(code: Int, msg: String?) {

    }

    /**
     * The reply always carries code 200, and its data reflects provider state at this moment.
     */
    override fun onCompleted() {
        val zpMap = Arguments.createMap()
        zpMap.putInt("code", 200)
        zpMap.putMap("data", BridgeDataProvider.getUserInfo().toRNMap())
        promise.resolve(zpMap)
    }
}
