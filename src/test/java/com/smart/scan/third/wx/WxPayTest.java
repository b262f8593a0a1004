/*
 * Tests the WeChat pay and sign-in paths without the WeChat app installed. The test object
 * subscribes itself to the event bus to catch the pay answer, and fromWeChat builds the intent an
 * entry screen expects from the app, packing a response into extras with the message fields the
 * SDK reads. The pay request test expects nothing to be launched; the pay entry test feeds an
 * error code of -2 and expects that code in the event and a finishing screen; the sign-in test
 * runs the login against a local server until a ticket is set.
 */
package com.smart.scan.third.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.homework.paper.wxapi.WXEntryActivity;
import com.homework.paper.wxapi.WXPayEntryActivity;
import com.smart.scan.account.AccountFlowTest;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.account.AccountManager;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.server.ScanServer;
import com.smart.scan.third.event.WxPayRespEvent;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J52: a pay request without the WeChat app and the pay entry screen; J53: WeChat sign-in through its entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WxPayTest {
    /**
     * Set by onPay when a pay event is posted; null until then.
     */
    private WxPayRespEvent received;
    private Application app;

    @Subscribe
    public void onPay(WxPayRespEvent event) {
        received = event;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void payRequestEndsAtTheSdkWithoutWeChat() {
        JsonObject json = new JsonObject();
        json.addProperty("appId", "wx1");
        json.addProperty("prepayId", "p1");
        WxApiManager.sendPayRequest(json);
        // With no WeChat app present the request starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(WxApiManager.isPaySupported());
    }

    @Test
    public void payEntryHandlesWeChatsAnswer() {
        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.prepayId = "p1";
        Intent intent = fromWeChat(WXPayEntryActivity.class, resp, 5);
        // Registered only around the screen's creation and unregistered in finally, so this object
        // does not stay on the default bus and receive events in later tests.
        EventBus.getDefault().register(this);
        try {
            // Only create() runs: the entry screen handles the intent there and finishes, and the
            // assertions expect onPay to have been called by then.
            Activity screen = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
            assertEquals(-2, received.getRespCode());
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** WeChat's sign-in answer reaches the login module through the entry screen, which closes; its code signs the user in. */
    @Test
    public void signInEntryHandsTheAnswerOnAndCloses() throws Exception {
        HttpServer server = ScanServer.start(0);
        try {
            // Starting the login first puts the module in the state that takes the answer the
            // entry screen forwards.
            AccountManager.getInstance().login("wx"); // the sign-in screen, where the user chose WeChat
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.state = "s1";
            resp.code = "wx-code-1";
            Activity screen = Robolectric.buildActivity(WXEntryActivity.class,
                    fromWeChat(WXEntryActivity.class, resp, 1)).create().get();
            assertTrue(screen.isFinishing());
            // Exchanging the code with the server completes later, so the test polls until a
            // non-zero pass id is stored.
            AccountFlowTest.await(() -> AccountHelper.getPassId() != 0);
            assertTrue(GlobalParams.getGlobalParams().get("Scan-Ticket").startsWith("ticket-" + AccountHelper.getPassId() + "-"));
        } finally {
            AccountHelper.clearUserInfo();
            // The ticket is removed from the global params too, so later requests carry no
            // sign-in.
            GlobalParams.removeParam("Scan-Ticket");
            server.stop(0);
        }
    }

    /** An intent as the WeChat app sends it to an entry screen. */
    private Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp, int commandType) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx1";
        return new Intent(app, entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", commandType);
    }
}
