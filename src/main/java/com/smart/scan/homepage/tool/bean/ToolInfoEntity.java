/*
 * Carries the feature list for the tool tab together with a flag for local data. filterEmpty
 * prunes that list in place and sets it to null when nothing is left, which makes valid() false.
 */
package com.smart.scan.homepage.tool.bean;

import android.text.TextUtils;

import com.lib.service.ServicesProvider;
import com.lib.service.services.IArMeasureService;
import com.smart.scan.homepage.home.bean.Entity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.library.annotation.NotProguard;
import com.smart.scan.os.AppRuntime;

import java.util.Iterator;
import java.util.List;

@NotProguard
public class ToolInfoEntity implements Entity {
    private List<FeaturesInfoEntity> features;
    private boolean useLocal = false;

    public List<FeaturesInfoEntity> getFeatures() {
        return features;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    @Override
    public boolean valid() {
        // An empty list still counts as valid; only filterEmpty turns an empty list into null.
        return features != null;
    }

    public void setFeatures(List<FeaturesInfoEntity> featuresEntities) {
        this.features = featuresEntities;
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }

    public void filterEmpty() {
        IArMeasureService arMeasureService = ServicesProvider.getArMeasureService();
        // AR support is checked once for the whole pass; without the service it counts as
        // unsupported.
        boolean supportAR = arMeasureService != null && arMeasureService.supportAr(AppRuntime.getContext());
        if (features != null) {
            Iterator<FeaturesInfoEntity> iterator = features.iterator();
            while (iterator != null && iterator.hasNext()) {
                FeaturesInfoEntity entity = iterator.next();
                if (entity == null) {
                    iterator.remove();
                } else {
                    // filter measure when un support
                    if (TextUtils.equals("MEASURE", entity.getType()) && !supportAR && entity.hideWhenNotSupport()) {
                        iterator.remove();
                        continue;
                    }
                    // Each entry prunes its own content first, and is dropped if that leaves it
                    // invalid.
                    entity.filterEmpty(supportAR);
                    if (!entity.valid()) {
                        iterator.remove();
                    }
                }
            }
            // An empty list becomes null so that valid() reports this entity as invalid.
            if (features.size() == 0) {
                features = null;
            }
        }
    }
}
