package com.smart.scan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.smart.scan.account.api.LoginApiHolder;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.server.ScanServer;
import com.sun.net.httpserver.HttpServer;
import com.usercenter2345.UcLoginActivity;
import com.usercenter2345.library1.util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Sign-in (J45), auto sign-in (J46), VIP refresh (J47) and sign-out/cancel (J48) against the
 * sign-in and backend stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    private HttpServer server;
    /**
     * Filled through EventBus only while registered between setUp and tearDown.
     */
    private final List<SignInResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onSignIn(SignInResultEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this the instance stays on the default bus and collects events from later tests.
        EventBus.getDefault().unregister(this);
        AccountHelper.clearUserInfo();
        server.stop(0);
    }

    /**
     * Polls up to 200 × 25 ms = 5 s, idling the main looper each round so posted callbacks run;
     * fails if still not done.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The SDK's login screen signs the phone in; the app stores the ticket and the backend user. */
    public static void signIn(String phone) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The request id "web" comes back in the sign-in event.
        AccountManager.getInstance().login("web");
        // The SDK's login screen is only recorded as started, so it is built from that intent.
        UcLoginActivity screen = Robolectric.buildActivity(UcLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) screen.getWindow().getDecorView().findViewWithTag("uc_phone")).setText(phone);
        screen.getWindow().getDecorView().findViewWithTag("uc_login").performClick();
        // A pass id of 0 means no user is stored yet.
        await(() -> AccountHelper.getPassId() != 0);
    }

    /** Signs in and makes the user a member on the backend, which the app then learns; returns the user id. */
    public static String signInAsMember(String phone) throws InterruptedException {
        signIn(phone);
        // The pass id is also the user's id on the backend.
        String id = String.valueOf(AccountHelper.getPassId());
        ScanServer.setVip(id, true);
        LoginPresenter.fetchUserInfo(); // a member is offered no trial
        await(AccountHelper::isVip);
        return id;
    }

    @Test
    public void loginStoresTicketAndUser() throws Exception {
        signIn("13800138000");
        String ticket = AccountHelper.getString(AccountHelper.KEY_TICKET);
        // For 13800138000 the ticket starts with ticket-800138000- and the pass id is 800138000.
        assertTrue(ticket, ticket.startsWith("ticket-800138000-"));
        assertEquals(ticket, GlobalParams.getGlobalParams().get("Scan-Ticket"));
        assertEquals(800138000, AccountHelper.getPassId());
        assertEquals("13800138000", AccountHelper.getString(AccountHelper.KEY_PHONE));
        assertTrue(events.get(events.size() - 1).isSuccess());
        assertEquals("web", events.get(events.size() - 1).getReqId());
    }

    /** J46: a stored valid ticket signs in again: the SDK renews it and the backend's user is stored. */
    @Test
    public void autoLoginWithStoredTicketSignsIn() throws Exception {
        AccountHelper.putString(AccountHelper.KEY_TICKET, "ticket-46");
        // Stored both for the app and under the SDK's ticketV4 key, as after an earlier sign-in.
        DataUtil.setSharePreData(RuntimeEnvironment.getApplication(), "ticketV4", "ticket-46");
        AccountManager.getInstance().autoLogin();
        // The ticket ticket-46 maps to pass id 46.
        await(() -> AccountHelper.getPassId() == 46);
        assertEquals("ticket-46", GlobalParams.getGlobalParams().get("Scan-Ticket"));
        assertTrue(events.get(events.size() - 1).isSuccess());
    }

    @Test
    public void autoLoginWithExpiredTicketSignsOut() throws Exception {
        // A ticket the backend does not accept.
        AccountHelper.putString(AccountHelper.KEY_TICKET, "old-session");
        DataUtil.setSharePreData(RuntimeEnvironment.getApplication(), "ticketV4", "old-session");
        AccountManager.getInstance().autoLogin();
        await(() -> !AccountHelper.isLoggedIn());
        assertFalse(events.get(events.size() - 1).isSuccess());
    }

    @Test
    public void refreshReadsVipFromBackend() throws Exception {
        signIn("13800138001");
        assertFalse(AccountHelper.isVip());
        ScanServer.setVip(String.valueOf(AccountHelper.getPassId()), true);
        // The member flag is set back in finally even when an assertion fails.
        try {
            LoginPresenter.fetchUserInfo();
            await(AccountHelper::isVip);
            assertEquals("year", AccountHelper.getString(AccountHelper.KEY_VIP_PLAN));
        } finally {
            ScanServer.setVip(String.valueOf(AccountHelper.getPassId()), false);
        }
    }

    /** J48: signing out ends the ticket's session on the backend: the old ticket no longer gets the user. */
    @Test
    public void signedOutTicketIsRefused() throws Exception {
        signIn("13800138003");
        String ticket = AccountHelper.getString(AccountHelper.KEY_TICKET);
        AccountManager.getInstance().logout();
        // Sign-out removed the header, so the old ticket is put back by hand.
        GlobalParams.putParam("Scan-Ticket", ticket); // the old ticket, sent again
        // The refusal may take a few rounds to arrive, so it is polled.
        await(() -> userInfoCode() == 401);
        signIn("13800138003"); // a new sign-in is a new session
    }

    /** The code of the backend's answer to the app's user info request. */
    private static int userInfoCode() {
        try {
            // Runs the call synchronously; checked exceptions become AssertionError so this can be
            // used inside await's lambda.
            return LoginApiHolder.getLoginApi().getUserInfo().execute().getCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void cancelAccountSignsOut() throws Exception {
        signIn("13800138002");
        AccountManager.getInstance().openCancelAccount();
        // the SDK opens its screen from the context it was set up with (a former test's application)
        UcLoginActivity screen = Robolectric.buildActivity(UcLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UcLoginActivity.class).putExtra(UcLoginActivity.EXTRA_MODE, UcLoginActivity.MODE_CANCEL_ACCOUNT)).setup().get();
        screen.getWindow().getDecorView().findViewWithTag("uc_cancel_account").performClick();
        await(() -> !AccountHelper.isLoggedIn());
        // Sign-out also removes the ticket header.
        assertEquals(null, GlobalParams.getGlobalParams().get("Scan-Ticket"));
        assertFalse(events.get(events.size() - 1).isSuccess());
    }
}
