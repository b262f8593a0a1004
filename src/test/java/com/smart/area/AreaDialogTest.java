/*
 * Checks AreaDialog's positive button on a Robolectric activity that uses the app theme. Input
 * that is only a point, or zero, leaves the listener uncalled. The value 12.5 reaches the listener
 * as a Float with the unit "cm", and the dialog closes.
 */
package com.smart.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AreaDialogTest {
    @Test
    public void confirmIsThePositiveButtonAndReportsTheWidthInThePickedUnit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.smart.scan.R.style.AppTheme);
        // Slots for the listener's value and unit; they stay null until a click is accepted.
        Object[] got = new Object[2];
        AreaDialog dialog = new AreaDialog(activity);
        dialog.setListener((value, unit) -> { got[0] = value; got[1] = unit; });
        dialog.show();
        android.widget.EditText input = dialog.findViewById(R.id.et_input_width);

        input.setText(".");
        dialog.findViewById(R.id.tv_positive_button).performClick();
        assertNull("a lone point is refused", got[0]);

        input.setText("0");
        dialog.findViewById(R.id.tv_positive_button).performClick();
        // got is never reset, so this check also relies on the lone point not having been accepted
        // earlier.
        assertNull("zero is refused", got[0]);

        input.setText("12.5");
        dialog.findViewById(R.id.tv_positive_button).performClick();
        assertEquals(12.5f, (Float) got[0], 0f);
        // No unit was chosen in the dialog, so "cm" is the unit it reports by default.
        assertEquals("cm", got[1]);
        assertFalse(dialog.isShowing());
    }
}
