package com.smart.scan.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.smart.scan.R;
import com.smart.scan.account.AccountFlowTest;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.DisplayUtils;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.processor.ResultRouter;
import com.smart.scan.recognition.ObjectsRecognizeResultActivity;
import com.smart.scan.recognition.TextRecognizeResultActivity;
import com.smart.scan.server.ScanServer;
import com.smart.scan.utils.ClickThrottle;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;

/** J20 camera to crop, J21 crop saves a record, J22 confirm through the gate to a result screen, J23 a record reopens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the cropper's perspective matrix
public class ScanPipelineTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        openClickWindow();
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        AccountHelper.clearUserInfo();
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

    /** The crop screen on a new photo for text recognition. */
    private ActivityController<CropActivity> crop() {
        CropActivity.start(app, Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888),
                new TmpData("WORD", "文字识别", "文字识别", "WORD", "", "", "home", "tool"));
        ActivityController<CropActivity> crop = Robolectric.buildActivity(CropActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the clock starts near 0, within the fast-click interval
        return crop;
    }

    @Test
    public void cropConfirmSavesRecordWithImage() throws Exception {
        crop().get().findViewById(R.id.fl_sure).performClick();

        Intent result = awaitStart(CropResultActivity.class);
        ScanResultBean saved = ScanDataManager.getAllResults().get(0);
        assertTrue(new File(saved.getFilePath()).isFile());
        assertEquals("WORD", saved.getFileName());
        assertEquals(saved.getFilePath(), ((ScanResultBean) result.getParcelableExtra("extra_bean")).getFilePath());
    }

    /** J21: the photo stays through a rotation, and confirm still saves it. */
    @Test
    public void rotatedCropStillSavesThePhoto() throws Exception {
        tap(crop().recreate().get().findViewById(R.id.fl_sure));

        awaitStart(CropResultActivity.class);
    }

    /** J21: back asks before the photo is given up, again after the question was closed outside it. */
    @Test
    public void backAsksAgainAfterTheQuestionIsCancelled() {
        CropActivity crop = crop().get();
        crop.onBackPressed();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        openClickWindow();
        crop.onBackPressed();

        assertFalse(crop.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The fast-click windows are global: a click just before (of an earlier test or step) is not the next one's. */
    public static void openClickWindow() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
    }

    /** A user's tap: past the fast-click window of any tap before. */
    public static void tap(View view) {
        openClickWindow();
        view.performClick();
    }

    /** The shown text under root, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** A record of this type with a picture, as the crop screen saves it. */
    private static ScanResultBean record(String type) throws Exception {
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return ScanDataManager.createResultFromFile(img.getPath(), new TmpData(type, "", "", type, "", "", "home", "tool"), 1);
    }

    /** Confirms the record on its crop result screen as a signed-in member; returns the text result screen. */
    public static TextRecognizeResultActivity confirm(CropResultActivity screen) throws Exception {
        String id = AccountFlowTest.signInAsMember("13800138123");
        try {
            openClickWindow();
            screen.findViewById(R.id.tv_sure).performClick();
            Intent result = awaitStart(TextRecognizeResultActivity.class);
            assertTrue(screen.isFinishing());
            return Robolectric.buildActivity(TextRecognizeResultActivity.class, result).setup().get();
        } finally {
            ScanServer.setVip(id, false);
        }
    }

    /** J20: a picture taken on the camera screen is cut to the card mask and opens the crop screen. */
    @Test
    public void takenPictureOpensCropWithMaskArea() throws Exception {
        ScanCameraBaseActivity.openCamera("银行卡", "CERT_BANK", "CERT", "证件扫描", "cert_bank", "tool");
        ScanCameraBaseActivity camera = Robolectric.buildActivity(ScanCameraBaseActivity.class,
                awaitStart(ScanCameraBaseActivity.class)).setup().visible().get();
        View preview = camera.findViewById(R.id.scan_camera_view);
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
        camera.findViewById(R.id.iv_take_picture).performClick();

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, awaitStart(CropActivity.class)).setup().get();
        Bitmap image = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.iv)).getDrawable()).getBitmap();
        int maskWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(17) * 2;
        assertEquals(maskWidth, image.getWidth());
        assertEquals(maskWidth * 210 / 326, image.getHeight());
        assertTrue(camera.isFinishing());
    }

    /** J22: confirm passes the member gate, recognizes on the backend and shows the text. */
    @Test
    public void confirmPassesGateAndShowsRecognizedText() throws Exception {
        CropResultActivity screen = Robolectric.buildActivity(CropResultActivity.class,
                new Intent(app, CropResultActivity.class).putExtra("extra_bean", record("WORD"))).setup().get();
        TextRecognizeResultActivity result = confirm(screen);
        String t = ((TextView) result.findViewById(R.id.et_result)).getText().toString();
        assertTrue(t, t.startsWith("image "));
    }

    /** J22: with the backend's config a signed-in non-member has no trial: confirm opens the membership page. */
    @Test
    public void nonMemberConfirmOpensMembershipPage() throws Exception {
        new FlashModel().loadHomeConfig(); // as the start does
        await(() -> KeyValueUtils.getObject("home", "key_home_info_entity", HomeInfoEntity.class));
        AccountFlowTest.signIn("13800138124");
        CropResultActivity screen = Robolectric.buildActivity(CropResultActivity.class,
                new Intent(app, CropResultActivity.class).putExtra("extra_bean", record("WORD"))).setup().get();
        tap(screen.findViewById(R.id.tv_sure));
        assertTrue(awaitStart(BridgeWebActivity.class).getStringExtra("param_url").contains("/page/vip.html"));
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
