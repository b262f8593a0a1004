/*
 * Tests four document features by confirming a generated 200 x 300 JPEG on a CropResultActivity
 * built with extra_bean and extra_tab_type, then inspecting the FileResultActivity it opens and
 * the stored results from ScanDataManager. setUp starts the server and sets "scan.server" before
 * the privacy flag, SDK start and member sign-in, and tearDown removes the member mark, clears the
 * user and stops the server. The wrong-question test goes on to erase, recognize text and file the
 * note with a subject and level.
 */
package com.smart.scan.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.smart.scan.R;
import com.smart.scan.account.AccountFlowTest;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.camera.CropResultActivity;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dao.WrongNoteBean;
import com.smart.scan.os.SdkInitializer;
import com.smart.scan.server.ScanServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import permission.PrivacyPermissionHelper;
import wrongnote.WrongNoteManager;

/** J28 document scan, J29 wrong-question capture, J30 handwriting erasure, J31 certificate scan. */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {
    private Application app;
    private HttpServer server;
    private String user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        PrivacyPermissionHelper.setPrivacyPermissionGranted(true); // agreed at an earlier start: the SDKs and services start
        SdkInitializer.initSdks(app);
        // A member passes the feature gate: sign in through the SDK's screen, then the backend marks the user VIP
        user = AccountFlowTest.signInAsMember("13800138010");
    }

    @After
    public void tearDown() {
        ScanServer.setVip(user, false);
        AccountHelper.clearUserInfo();
        server.stop(0);
    }

    /** Confirms a cropped photo of this feature on the crop result screen; returns the screen it opens. */
    private <T extends android.app.Activity> T confirm(String type, Class<T> result) throws Exception {
        // The same cache file is overwritten by each call.
        File img = new File(app.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The feature type is the fourth TmpData argument, and the remaining fields are null
        // except the labels shown.
        ScanResultBean bean = ScanDataManager.createResultFromFile(img.getPath(), new TmpData(null, null, "扫描", type, null, null, "home", "tool"), 1);
        CropResultActivity crop = Robolectric.buildActivity(CropResultActivity.class,
                new Intent(app, CropResultActivity.class).putExtra("extra_bean", bean).putExtra("extra_tab_type", "tool")).setup().get();
        ScanPipelineTest.tap(crop.findViewById(R.id.tv_sure));
        // awaitStart returns the intent that was started, and visible() lays out the result
        // screen's views.
        return Robolectric.buildActivity(result, ScanPipelineTest.awaitStart(result)).setup().visible().get();
    }

    /** The pages the result screen shows. */
    private static ImagePageAdapter pages(android.app.Activity screen) {
        // Casts the pager's adapter, so any other adapter type fails the test with a
        // ClassCastException.
        return (ImagePageAdapter) ((ViewPager) screen.findViewById(R.id.vp_images)).getAdapter();
    }

    @Test
    public void documentScanShowsTheScannedPage() throws Exception {
        FileResultActivity screen = confirm("FILE", FileResultActivity.class);
        assertEquals(1, pages(screen).getCount());
        ScanResultBean saved = ScanDataManager.getAllResults().get(0);
        // The first stored result's category names a file that exists on disk.
        assertTrue(new File(saved.getCategory()).isFile());
    }

    @Test
    public void wrongQuestionIsErasedRecognizedAndFiled() throws Exception {
        FileResultActivity screen = confirm("WRONG_QUESTION", FileResultActivity.class);
        ScanPipelineTest.tap(screen.findViewById(R.id.tv_erasure));
        View restore = screen.findViewById(R.id.tv_restore);
        // The restore button appearing marks the end of erasure, after which the erase button is
        // hidden.
        ScanPipelineTest.await(() -> restore.getVisibility() == View.VISIBLE ? restore : null);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_erasure).getVisibility());

        ScanPipelineTest.tap(screen.findViewById(R.id.tv_recog_text));
        TextRecognizeResultActivity text = Robolectric.buildActivity(TextRecognizeResultActivity.class,
                ScanPipelineTest.awaitStart(TextRecognizeResultActivity.class)).setup().get();
        // The recognized text begins with the size of the generated image.
        assertTrue(((TextView) text.findViewById(R.id.et_result)).getText().toString().startsWith("image 200 x 300"));

        ScanPipelineTest.tap(screen.findViewById(R.id.tv_save));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView subjects = dialog.findViewById(R.id.rv_subject);
        // Measuring and laying out the dialog's list gives it a size so it creates child views,
        // without which getChildAt would return null.
        subjects.measure(0, 0);
        subjects.layout(0, 0, 1080, 1000);
        // Child 1 is the subject stored as the note's question below.
        subjects.getChildAt(1).performClick(); // 数学
        // The partly level is stored as score 2.
        dialog.findViewById(R.id.v_level_partly).performClick();
        ScanPipelineTest.tap(dialog.findViewById(R.id.tv_sure));

        // The first stored wrong note is the one filed by this save.
        WrongNoteBean note = WrongNoteManager.SubjectRepository.getAll().get(0);
        assertEquals("数学", note.getQuestion());
        assertEquals(2, note.getScore());
        // the note keeps the erased picture that was shown
        assertTrue(note.getScanResult().getCategory().endsWith(".png"));
    }

    @Test
    public void handwritingErasureShowsTheErasedImage() throws Exception {
        FileResultActivity screen = confirm("HANDWRITE", FileResultActivity.class);
        assertEquals(1, pages(screen).getCount());
        assertTrue(ScanDataManager.getAllResults().get(0).getCategory().endsWith(".png"));
    }

    @Test
    public void certificateScanShowsThePhoto() throws Exception {
        FileResultActivity screen = confirm("CERT", FileResultActivity.class);
        assertEquals(1, pages(screen).getCount());
        // Category equal to the file path means the certificate page shows the photo itself, not a
        // processed copy.
        assertEquals(ScanDataManager.getAllResults().get(0).getFilePath(), ScanDataManager.getAllResults().get(0).getCategory());
    }
}
