/*
 * Copies intent extras into the activity's fields when ARouter injects it. Each field is read
 * under the key named in its own @Autowired annotation.
 */
package com.smart.scan.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PlotMeasureActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService:SerializationService? = null

    /**
     * Each line keeps the field's current value when there are no extras or the key is absent, so
     * a missing extra never replaces a default.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is any other class.
        val instance:PlotMeasureActivity = target as PlotMeasureActivity
        instance.group = instance.intent.getExtras()?.getString("key_group", instance.group) ?: instance.group
        instance.groupName = instance.intent.getExtras()?.getString("key_group_name", instance.groupName) ?: instance.groupName
        instance.featureName = instance.intent.getExtras()?.getString("key_feature_name", instance.featureName) ?: instance.featureName
        instance.type = instance.intent.getExtras()?.getString("key_type", instance.type) ?: instance.type
        instance.statisticsType = instance.intent.getExtras()?.getString("key_statistics_type", instance.statisticsType) ?: instance.statisticsType
        instance.tabType = instance.intent.getExtras()?.getString("tabType", instance.tabType) ?: instance.tabType
    }

}
