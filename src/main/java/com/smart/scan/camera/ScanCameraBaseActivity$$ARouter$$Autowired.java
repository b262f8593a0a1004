/*
 * Copies the camera screen's launch parameters from the intent extras into the activity's string
 * fields, one key per field. A field keeps its current value when the intent has no extras bundle
 * or lacks the key, so it holds whatever it had before inject was called. The keys must match
 * those written by ScanCameraBaseActivity.navigateToCamera and the names in its @Autowired
 * annotations.
 */
package com.smart.scan.camera;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScanCameraBaseActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast assumes target is a ScanCameraBaseActivity; any other object throws
        // ClassCastException.
        ScanCameraBaseActivity substitute = (ScanCameraBaseActivity) target;
        // getString with a default returns that default for a missing key, so an intent without
        // "key_group" leaves group unchanged.
        substitute.group = substitute.getIntent().getExtras() == null ? substitute.group : substitute.getIntent().getExtras().getString("key_group", substitute.group);
        substitute.groupName = substitute.getIntent().getExtras() == null ? substitute.groupName : substitute.getIntent().getExtras().getString("key_group_name", substitute.groupName);
        substitute.featureName = substitute.getIntent().getExtras() == null ? substitute.featureName : substitute.getIntent().getExtras().getString("key_feature_name", substitute.featureName);
        substitute.type = substitute.getIntent().getExtras() == null ? substitute.type : substitute.getIntent().getExtras().getString("key_type", substitute.type);
        substitute.model = substitute.getIntent().getExtras() == null ? substitute.model : substitute.getIntent().getExtras().getString("key_model", substitute.model);
        substitute.unit = substitute.getIntent().getExtras() == null ? substitute.unit : substitute.getIntent().getExtras().getString("key_unit", substitute.unit);
        substitute.statisticsType = substitute.getIntent().getExtras() == null ? substitute.statisticsType : substitute.getIntent().getExtras().getString("key_statistics_type", substitute.statisticsType);
        substitute.tabType = substitute.getIntent().getExtras() == null ? substitute.tabType : substitute.getIntent().getExtras().getString("tabType", substitute.tabType);
    }
}
