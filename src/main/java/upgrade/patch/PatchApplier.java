package upgrade.patch;

import com.google.archivepatcher.applier.DeltaApplier;
import com.upgrade2345.upgradecore.archive.IPatch;

/**
 * <pre>
 * class：
 *      增量升级执行补丁数据合并工具类
 *
 * </pre>
 */
public class PatchApplier implements IPatch {
    @Override
    public int patch(String s, String s1, String s2) {
        try {
            DeltaApplier.applyDelta(s, s1, s2);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // Returns 0 on success; a non-zero result means merging threw.
        return 0;
    }
}
