/*
 * Copies launch-intent extras into the non-private fields of ArMeasureEntranceActivity when
 * ARouter injects it. Each field is reassigned only from a String extra under its own key;
 * otherwise it keeps the value it already held.
 */
package com.smart.scan.armeasure

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter auto inject code.
 *
 * Support field is "non private".
 *
 */
class `ArMeasureEntranceActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * tar must be an ArMeasureEntranceActivity; any other type makes the cast below throw
     * ClassCastException.
     */
    override fun inject(tar: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val sample: ArMeasureEntranceActivity = tar as ArMeasureEntranceActivity

        // With no extras bundle the field is left as is. With a bundle, getString falls back to
        // the field's current value when the key is absent or null, so measureType stays "0"
        // unless the caller passed measureType.
        sample.measureType = if (sample.getIntent().getExtras() == null) sample.measureType else sample.getIntent().getExtras()?.getString("measureType", sample.measureType)
        sample.group = if (sample.getIntent().getExtras() == null) sample.group else sample.getIntent().getExtras()?.getString("key_group", sample.group)
        sample.groupName = if (sample.getIntent().getExtras() == null) sample.groupName else sample.getIntent().getExtras()?.getString("key_group_name", sample.groupName)
        sample.featureName = if (sample.getIntent().getExtras() == null) sample.featureName else sample.getIntent().getExtras()?.getString("key_feature_name", sample.featureName)
        sample.type = if (sample.getIntent().getExtras() == null) sample.type else sample.getIntent().getExtras()?.getString("key_type", sample.type)
        sample.statisticsType = if (sample.getIntent().getExtras() == null) sample.statisticsType else sample.getIntent().getExtras()?.getString("key_statistics_type", sample.statisticsType)
        sample.tabType = if (sample.getIntent().getExtras() == null) sample.tabType else sample.getIntent().getExtras()?.getString("tabType", sample.tabType)
    }
}
