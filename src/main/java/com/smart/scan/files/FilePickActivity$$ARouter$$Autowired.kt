/*
 * Copies intent extras into the routing fields of a FilePickActivity when ARouter injects it. Each
 * of the six fields is read under its own key. It keeps its current value when the intent has no
 * extras bundle or the key is missing. The SerializationService is looked up first on every
 * injection.
 */
package com.smart.scan.files

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this injector by its class name
class `FilePickActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val activity = target as FilePickActivity
        // getString with a default returns that default when the key is missing, and the trailing
        // ?: covers an intent with no extras bundle at all.
        activity.group = activity.getIntent().getExtras()?.getString("key_group", activity.group) ?: activity.group
        activity.groupName = activity.getIntent().getExtras()?.getString("key_group_name", activity.groupName) ?: activity.groupName
        activity.featureName = activity.getIntent().getExtras()?.getString("key_feature_name", activity.featureName) ?: activity.featureName
        activity.type = activity.getIntent().getExtras()?.getString("key_type", activity.type) ?: activity.type
        activity.statisticsType = activity.getIntent().getExtras()?.getString("key_statistics_type", activity.statisticsType) ?: activity.statisticsType
        activity.tabType = activity.getIntent().getExtras()?.getString("tabType", activity.tabType) ?: activity.tabType
    }
}
