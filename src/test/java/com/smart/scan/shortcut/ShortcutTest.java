/*
 * Starts the local scan server on a free port, points the app at it, stores a sign-in ticket and
 * loads the home config, after which the app publishes dynamic launcher shortcuts. The test waits
 * for the "pdf" shortcut and launches its intent into TransferActivity, which finishes and starts
 * MainActivity; building MainActivity from that intent makes it start FilePickActivity with the
 * PDF/Word type. The finally block clears the user and stops the server so later tests start
 * signed out.
 */
package com.smart.scan.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.smart.scan.MainActivity;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.base.TransferActivity;
import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.files.FilePickActivity;
import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.server.ScanServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: the backend's menus become launcher shortcuts; one goes through TransferActivity to the home screen, which opens its link. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    @Test
    public void shortcutOpensItsLinkThroughHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port; the real one is read back for the scan.server
        // property.
        HttpServer server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        AccountHelper.putString(AccountHelper.KEY_TICKET, "ticket-17"); // shortcuts are kept for a signed-in user
        try {
            new FlashModel().loadHomeConfig(); // as the start does
            // The shortcuts appear only after the config request completes, so the test polls for
            // the one with id "pdf" rather than reading once.
            ShortcutInfoCompat pdf = ScanPipelineTest.await(() -> ShortcutManagerCompat.getDynamicShortcuts(app).stream()
                    .filter(s -> s.getId().equals("pdf")).findFirst().orElse(null));
            TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, pdf.getIntent()).setup().get();
            assertTrue(transfer.isFinishing());
            Intent home = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

            Robolectric.buildActivity(MainActivity.class, home).setup();
            Intent target = shadowOf(app).getNextStartedActivity();
            assertEquals(FilePickActivity.class.getName(), target.getComponent().getClassName());
            assertEquals("DOC_PDF_WORD", target.getStringExtra("key_type"));
        } finally {
            AccountHelper.clearUserInfo();
            server.stop(0);
        }
    }
}
