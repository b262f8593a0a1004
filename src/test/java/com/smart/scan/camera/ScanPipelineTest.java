package com.smart.scan.camera;

import com.alibaba.android.arouter.launcher.ARouter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.smart.scan.R;
import com.smart.scan.dao.ScanDataManager2;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.processor.ResultRouter;
import com.smart.scan.processor.TrialManager;
import com.smart.scan.recognition.ObjectsRecognizeResultActivity;
import com.smart.scan.recognition.TextRecognizeResultActivity;
import com.smart.scan.server.ScanServer;
import com.smart.scan.utils.RouterHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

/** J21 crop saves a record, J22 confirm through the gate to a result screen, J23 a record reopens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until ScanApplication starts under Robolectric
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the cropper's perspective matrix
public class ScanPipelineTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRuntime.setApplication(app); // as ScanApplication does
        AppInfo.setAppContext(app);
        KeyValueUtils.init(app);
        ScanDataManager2.getInstance().init(app);
        RouterHelper.initRouter(app);
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        ARouter.openDebug(); // destroy works in debug mode only; the next test's app inits the router anew
        ARouter.getInstance().destroy();
        GlobalParams.removeParam("Scan-Ticket");
        server.stop(0);
    }

    public static <T> T await(Supplier<T> value) throws InterruptedException {
        T v = value.get();
        for (int i = 0; i < 400 && v == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            v = value.get();
        }
        assertNotNull(v);
        return v;
    }

    /** The next start of this screen (the app starts its screens with NEW_TASK, seen by the application). */
    public static Intent awaitStart(Class<?> screen) throws InterruptedException {
        return await(() -> {
            Intent i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(screen.getName()) ? i : null;
        });
    }

    @Test
    public void cropConfirmSavesRecordWithImage() throws Exception {
        CropActivity.start(app, Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888),
                new TmpData("WORD", "文字识别", "文字识别", "WORD", "", "", "home", "tool"));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the clock starts near 0, within the fast-click interval
        crop.findViewById(R.id.fl_sure).performClick();

        Intent result = awaitStart(CropResultActivity.class);
        ScanResultBean saved = ScanDataManager.getAllResults().get(0);
        assertTrue(new File(saved.getFilePath()).isFile());
        assertEquals("WORD", saved.getFileName());
        assertEquals(saved.getFilePath(), ((ScanResultBean) result.getParcelableExtra("extra_bean")).getFilePath());
    }

    @Test
    public void savedRecordReopensItsScreen() throws Exception {
        File json = new File(app.getCacheDir(), "fruit.json");
        Files.write(json.toPath(), "[{\"tag\":\"苹果\",\"score\":90}]".getBytes(StandardCharsets.UTF_8));
        ScanResultBean bean = ScanDataManager.createResultFromFile(new File(app.getCacheDir(), "x.jpg").getPath(),
                new TmpData("RECOG", "拍照识物", "识水果", "RECOG_FRUIT", "RECOG_FRUIT", "", "home", ""), 1);
        ScanDataManager.replaceResultThumbnail(bean, json.getPath());

        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResultRouter.go(list, ScanDataManager.getAllResults().get(0), "document");
        Intent started = awaitStart(ObjectsRecognizeResultActivity.class);
        assertEquals("document", started.getStringExtra("tabType"));
    }
}
