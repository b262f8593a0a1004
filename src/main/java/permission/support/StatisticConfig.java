package permission.support;

/**
 * @Description 统计开关
 */
public class StatisticConfig {

    /**
     * Set through EPermission.setStatistic; PermissionTracker reports nothing while it is off.
     */
    public static boolean enabled = true;
}
