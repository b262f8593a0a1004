package com.smart.scan.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.smart.scan.account.AccountFlowTest;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.account.LoginPresenter;
import com.smart.scan.camera.ScanPipelineTest;

import com.smart.scan.homepage.event.BannerChangedEvent;
import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.DefaultData;
import com.smart.scan.homepage.home.model.HomeDataProvider;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.report.ReportHandler;
import com.smart.scan.rn.RNActivity;
import com.smart.scan.rn.ScanPackage;
import com.smart.scan.server.ScanServer;
import com.statistic2345.WlbStatistic;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** J18 retention discount and J19 payment-success report against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RetentionAndReportTest {
    /**
     * volatile, because the bus may deliver on another thread than the one asserting.
     */
    private volatile boolean bannersChanged;

    @Subscribe
    public void onBannerChanged(BannerChangedEvent event) {
        bannersChanged = true; // posted only on an answer
    }

    @Before
    public void setUp() throws Exception {
        // A new process: the report handler's budgets start full.
        Method clear = ReportHandler.class.getDeclaredMethod("clearCounters");
        // clearCounters is private and looked up by name, so a rename fails only at run time.
        clear.setAccessible(true);
        clear.invoke(ReportHandler.getInstance());
    }

    /** J18: with the backend's retain time, the VIP page (RN) asks for the discount; the offer is stored and opens the RN discount page. */
    @Test
    public void retainOfferOpensDiscountPage() throws Exception {
        // Each test starts and stops its own server, and scan.server is pointed at its port.
        HttpServer server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Retain is static server state. It is reset in finally so other tests get no retain
        // offer.
        ScanServer.setRetain(true);
        try {
            new FlashModel().loadHomeConfig(); // the backend's config, with its retain time, as the start loads it
            ScanPipelineTest.await(() -> KeyValueUtils.getObject("home", "key_home_info_entity", HomeInfoEntity.class));
            Application app = RuntimeEnvironment.getApplication();
            RNActivity.open("vip", null);
            Robolectric.buildActivity(RNActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            // Calls the native module as the VIP page's script would. delay false asks for the
            // offer at once.
            ScanPackage.INSTANCE.getReactContext().callNativeMethod("ScanModule", "showDiscount", "{\"delay\":false,\"tabType\":\"mine\"}");
            // Takes the next start whatever it is, so the discount page must be the first screen
            // started after the call.
            Intent page = ScanPipelineTest.await(() -> shadowOf(app).getNextStartedActivity());
            JsonObject extras = JsonUtils.fromJson(page.getStringExtra("extras"), JsonObject.class);
            assertEquals("Discount", extras.get("pageTag").getAsString());
            // The coupon comes from the server's retain answer. The floating banner image is
            // stored along with it.
            assertEquals("10", extras.get("coupon").getAsString());
            assertTrue(DiscountCacheKt.getFloatingBanner().getImage().endsWith("/page/discount_float.png"));
        } finally {
            ScanServer.setRetain(false);
            server.stop(0);
        }
    }

    /** J18: a signed-out user with a retain time asks the backend; "no retain" drops a stale offer. */
    @Test
    public void noRetainAnswerClearsStaleOffer() throws Exception {
        HttpServer server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Registered so onBannerChanged sees the event. It is unregistered in finally so this
        // instance does not stay on the default bus.
        EventBus.getDefault().register(this);
        try {
            HomeInfoEntity home = DefaultData.getInstance().loadDefaultHome();
            // A non-zero retain time makes the fetch ask the backend instead of keeping the cached
            // offer.
            home.setRetainTime(3600);
            HomeDataProvider.updateHomeInfo(home);
            // A stale offer is stored first, so its removal can be seen.
            DiscountCacheKt.saveDiscountData(new DiscountData(true, "10", "18", "28", null, null));
            AtomicBoolean answered = new AtomicBoolean();
            // answered becomes true only on a null answer. An offer leaves it false and the wait
            // runs out.
            DiscountFetcher.fetchDiscount(data -> answered.set(data == null));
            AccountFlowTest.await(answered::get);
            assertTrue(bannersChanged);
            assertNull(DiscountCacheKt.getDiscountData());
        } finally {
            EventBus.getDefault().unregister(this);
            server.stop(0);
        }
    }

    /** J19: fetching the user reports the paid order (pay success event) and finishes it with the backend. */
    @Test
    public void paidOrderIsReportedAndFinished() throws Exception {
        HttpServer server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // The server's own set for user 19. Adding seeds an unreported order, and an empty set
        // shows the client finished it.
        Set<String> orders = ScanServer.unreportedOrders("19");
        orders.add("order-19");
        WlbStatistic.init(RuntimeEnvironment.getApplication()); // as SdkInitializer does after the privacy agreement
        try {
            // The ticket goes both into the account store and into the request parameter, so the
            // user fetch is signed in.
            AccountHelper.putString(AccountHelper.KEY_TICKET, "ticket-19");
            GlobalParams.putParam("Scan-Ticket", "ticket-19");
            LoginPresenter.fetchUserInfo();
            AccountFlowTest.await(orders::isEmpty);
            // The pay-success event carries the order id among its properties.
            assertTrue(WlbStatistic.getSentEvents().stream().anyMatch(e -> e.getProps().containsValue("order-19")));
        } finally {
            AccountHelper.clearUserInfo();
            server.stop(0);
        }
    }

    /** J19: when the report check fails, the handler schedules another check. */
    @Test
    public void failedReportCheckIsRetried() throws Exception {
        HttpServer server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Stopped before the request, so the port refuses the connection and the check fails.
        server.stop(0); // nothing answers
        ReportHandler.getInstance().requestReportData();
        // The retry is a delayed handler message. The test waits only for it to be queued, not for
        // it to run.
        AccountFlowTest.await(() -> ReportHandler.getInstance().hasMessages(10001));
    }
}
