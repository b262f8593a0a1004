/*
 * Unit tests for AreaMath. polygonArea turns a pixel polygon into real area, using the given
 * length of its first side. scale converts one segment's pixel length into real length, using a
 * reference segment of known length.
 */
package com.smart.area;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;

import java.util.Arrays;

public class AreaMathTest {

    /**
     * 100 px is 2 m, so 1 px is 0.02 m and the 100 by 100 px square is 2 by 2 m, giving 4.
     */
    @Test
    public void polygonAreaScalesPixelsByTheFirstSide() {
        // a 100 px square whose first side is 2 m long
        assertEquals(4f, AreaMath.polygonArea(Arrays.asList(
                new PointF(0, 0), new PointF(100, 0), new PointF(100, 100), new PointF(0, 100)), 2f), 1e-4f);
    }

    @Test
    public void polygonAreaIsZeroWithoutThreePointsOrAFirstSide() {
        assertEquals(0f, AreaMath.polygonArea(Arrays.asList(new PointF(0, 0), new PointF(5, 5)), 1f), 0f);
        // The first two points coincide, so the first side has length 0 and the area is 0.
        assertEquals(0f, AreaMath.polygonArea(Arrays.asList(
                new PointF(1, 1), new PointF(1, 1), new PointF(4, 9)), 1f), 0f);
    }

    @Test
    public void scaleConvertsByTheReferenceRatio() {
        // The first segment is 200 px long for 10 units, so the 400 px second segment measures 400
        // / 200 × 10 = 20.
        assertEquals(20f, AreaMath.scale(new float[]{0, 0, 200, 0}, 10f, new float[]{0, 0, 0, 400}), 1e-4f);
        // A zero-length reference segment gives 0 instead of dividing by zero.
        assertEquals(0f, AreaMath.scale(new float[]{3, 3, 3, 3}, 10f, new float[]{0, 0, 0, 400}), 0f);
    }
}
