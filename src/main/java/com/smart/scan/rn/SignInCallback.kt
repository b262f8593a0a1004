/*
 * Handles the user-info refresh started by ScanModule.notifyPaySuccess: a successful response is
 * saved through AccountHelper and a SignInResultEvent(true) is posted on the default EventBus.
 * Failure and completion do nothing.
 */
package com.smart.scan.rn

import com.smart.scan.account.AccountHelper
import com.smart.scan.account.entity.UserInfoEntity
import com.smart.scan.account.event.SignInResultEvent
import com.smart.scan.library.http.RequestCallback

import org.greenrobot.eventbus.EventBus

class SignInCallback: RequestCallback<UserInfoEntity> {
    override fun onSuccess(entity: UserInfoEntity?) {
        AccountHelper.saveUserInfo(entity)
        EventBus.getDefault().post(SignInResultEvent(true))
    }

    override fun onFail(code: Int, msg: String?) {

    }

    override fun onCompleted() {

    }
}
