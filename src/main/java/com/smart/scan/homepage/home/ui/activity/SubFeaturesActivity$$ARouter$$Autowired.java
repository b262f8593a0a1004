/*
 * Copies two intent extras, deeplink_object_key and key_use_res, into the matching fields of a
 * SubFeaturesActivity when ARouter injects it.
 */
package com.smart.scan.homepage.home.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SubFeaturesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
     SubFeaturesActivity substitute = (SubFeaturesActivity)target;
    // When the extras bundle is absent or lacks the key, each field keeps its current value.
    substitute.deeplinkObject = substitute.getIntent().getExtras() == null ? substitute.deeplinkObject : substitute.getIntent().getExtras().getString("deeplink_object_key", substitute.deeplinkObject);
    substitute.useRes = substitute.getIntent().getExtras() == null ? substitute.useRes : substitute.getIntent().getExtras().getString("key_use_res", substitute.useRes);
  }
}
