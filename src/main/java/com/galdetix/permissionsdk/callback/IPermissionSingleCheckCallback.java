/*
 * Result for one permission, with its scene's consecutive denial count.
 */
package com.galdetix.permissionsdk.callback;

public interface IPermissionSingleCheckCallback {

    /**
     * @param denyCount 该场景下连续被拒绝的次数
     */
    void onCheckResult(String permission, int denyCount, boolean granted);
}
