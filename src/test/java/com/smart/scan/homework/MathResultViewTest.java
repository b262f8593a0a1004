/*
 * Checks that the math result view counts YES items as right and NO and EMPTY items as errors. A
 * null entry and an unknown status count toward neither, so six entries give 2 right and 2 errors.
 */
package com.smart.scan.homework;

import static org.junit.Assert.assertEquals;

import com.smart.scan.lib.data.homework.math.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MathResultViewTest {
    @Test
    public void countsRightAnswersAndWrongOrEmptyOnesAsErrors() {
        MathResultView view = new MathResultView(RuntimeEnvironment.getApplication(), null);
        view.setData(Arrays.asList(new Item("YES", null), new Item("NO", null), new Item("EMPTY", null),
                new Item("YES", null), null, new Item("MAYBE", null)));

        assertEquals(2, view.getRightNum());
        assertEquals(2, view.getErrorNum());
    }
}
