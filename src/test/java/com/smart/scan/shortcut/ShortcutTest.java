package com.smart.scan.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.smart.scan.MainActivity;
import com.smart.scan.base.TransferActivity;
import com.smart.scan.files.FilePickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: a launcher shortcut goes through TransferActivity to the home screen, which opens its link. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    @Test
    public void shortcutOpensItsLinkThroughHome() {
        Application app = RuntimeEnvironment.getApplication();

        // the intent DynamicShortcutManager puts on a shortcut
        Intent shortcut = new Intent(Intent.ACTION_MAIN, null, app, TransferActivity.class)
                .putExtra(DynamicShortcutManager.KEY_DYNAMIC_SHORTCUT_ID, "pdf")
                .putExtra(DynamicShortcutManager.KEY_FROM_DYNAMIC_SHORTCUT, true)
                .putExtra("key_link", "app://{scan_2345}/ar/activity/filepick?key_type=DOC_PDF_WORD");
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, shortcut).setup().get();
        assertTrue(transfer.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, home).setup();
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(FilePickActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("DOC_PDF_WORD", target.getStringExtra("key_type"));
    }
}
