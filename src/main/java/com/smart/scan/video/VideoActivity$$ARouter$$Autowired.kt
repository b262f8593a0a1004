/*
 * Fills a VideoActivity's videoUrl for ARouter. It first looks up the SerializationService, then
 * replaces videoUrl with the intent's "videoUrl" string extra. The current value is kept when
 * there are no extras or no such key.
 */
package com.smart.scan.video

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any object that is not a VideoActivity.
        val substitute = `object` as VideoActivity
        substitute.videoUrl = if (null == substitute.intent.extras
        ) substitute.videoUrl else substitute.intent.extras!!.getString(
            "videoUrl",
            substitute.videoUrl
        )
    }
}
