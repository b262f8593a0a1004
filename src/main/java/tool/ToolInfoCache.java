/*
 * Keeps tool page data in key-value storage under a fixed store name and key. A read falls back to
 * built-in defaults when nothing is stored. Every result, stored or default, passes through
 * HomeDataProvider.groupFeatures before it is returned.
 */
package tool;

import com.smart.scan.homepage.home.model.DefaultData;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.library.util.KeyValueUtils;

/**
 * 工具信息缓存类
 */
public class ToolInfoCache {

    private static final String KEY_TOOL_INFO = "key_tool_info";
    private static final String NAME = "tool";

    public static ToolInfoEntity getToolInfo() {
        ToolInfoEntity home = KeyValueUtils.getObject(NAME, KEY_TOOL_INFO, ToolInfoEntity.class);
        if (home == null) {
            home = DefaultData.getInstance().loadDefaultTool();
        }
        HomeDataProvider.groupFeatures(home);
        return home;
    }

    public static void saveToolInfo(ToolInfoEntity entity) {
        // Null or invalid entities are ignored, so the last valid value stays stored.
        if (entity != null && entity.valid()) {
            KeyValueUtils.putObject(NAME, KEY_TOOL_INFO, entity);
        }
    }
}
