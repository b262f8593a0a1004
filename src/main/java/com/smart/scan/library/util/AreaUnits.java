/*
 * Divides square metres by a fixed factor: 10000 m² gives 1 hectare and 15 mu.
 */
package com.smart.scan.library.util;

/**
 * 面积单位换算，输入为平方米
 */
public class AreaUnits {

    private static final float M2_PER_HECTARE = 10000f;
    /**
     * 1 亩 = 10000 / 15 平方米
     */
    private static final float M2_PER_MU = 10000f / 15f;

    public static float toHectare(float areaM2) {
        return areaM2 / M2_PER_HECTARE;
    }

    public static float toMu(float areaM2) {
        return areaM2 / M2_PER_MU;
    }
}
