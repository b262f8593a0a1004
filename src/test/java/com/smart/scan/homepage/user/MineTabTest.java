/*
 * Runs the mine tab, the settings screen and a manual upgrade check against a local HTTP server
 * that is started for each test. setUp starts the server on a free port and publishes its URL in
 * the scan.server property, which the agreement link is checked against. tearDown clears any
 * signed-in account and stops the server, so no ticket or server carries over into the next test.
 */
package com.smart.scan.homepage.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.account.AccountFlowTest;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.homepage.user.ui.activity.SettingActivity;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.server.ScanServer;
import com.smart.scan.upgrade.UpgradeSdkHelper;
import com.sun.net.httpserver.HttpServer;
import com.upgrade2345.upgradecore.manager.UpgradeManager;
import com.usercenter2345.UcLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J13 mine tab, J14 settings logout, J16 upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is then read from the
        // server's address.
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Clearing the account here undoes the ticket that the logout test stores, even if that
        // test fails before logging out.
        AccountHelper.clearUserInfo();
        server.stop(0);
    }

    /** J13: signed out, the main screen's mine tab offers login; the name opens the sign-in screen, the agreement row its page. */
    @Test
    public void signedOutMineTabOpensLogin() {
        // The mine command makes the main screen open on its mine tab.
        MainActivity host = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.CMD_KEY, "mine")).setup().get();
        // Runs the posted main-thread work so the tab has filled its views before they are read.
        ShadowLooper.idleMainLooper();
        TextView name = host.findViewById(R.id.tv_user_name);
        assertEquals("登录/注册", name.getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.iv_vip_label).getVisibility());
        // With no account, tapping the name starts the sign-in screen, which is the next activity
        // the application records.
        name.performClick();
        assertEquals(UcLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ScanPipelineTest.tap(host.findViewById(R.id.rl_agreement)); // the user agreement, from the backend
        // The agreement page URL is the server address from setUp plus the page path.
        assertEquals(System.getProperty("scan.server") + "/page/user_protocol.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(BridgeWebActivity.EXTRA_URL));
    }

    /** J14: settings shows logout only when signed in; logout clears the account and closes. */
    @Test
    public void settingsLogoutSignsOut() throws InterruptedException {
        // A stored ticket counts as signed in, so the settings screen built next shows its logout
        // row.
        AccountHelper.putString(AccountHelper.KEY_TICKET, "ticket-1");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = screen.findViewById(R.id.ll_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // One tap clears the account, finishes the screen and shows the signed-out toast.
        ScanPipelineTest.tap(logout);
        assertFalse(AccountHelper.isLoggedIn());
        assertTrue(screen.isFinishing());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
    }

    /** J16: a manual check starts the upgrade SDK, which finds the installed version the latest. */
    @Test
    public void manualUpgradeCheckFindsNoUpdate() throws InterruptedException {
        UpgradeSdkHelper.getInstance().manualCheck();
        // The manual check configures the upgrade library with the local app key before it runs.
        assertEquals("local", UpgradeManager.config.appkey);
        // The check finishes asynchronously, so the test polls until the up-to-date toast appears.
        AccountFlowTest.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
