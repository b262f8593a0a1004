package com.smart.scan.rn

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `RNActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an RNActivity. Any other type throws ClassCastException.
        val activity = target as RNActivity
        // Both fields are plain strings; a missing key or missing extras keeps the current value.
        activity.statisticsType = activity.intent.extras?.getString("statisticsType", activity.statisticsType) ?: activity.statisticsType
        activity.extras = activity.intent.extras?.getString("extras", activity.extras) ?: activity.extras
    }
}
