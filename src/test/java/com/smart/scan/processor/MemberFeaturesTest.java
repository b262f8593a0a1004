/*
 * Tests member-only features end to end against a local ScanServer. setUp marks privacy as agreed
 * before initializing the SDKs, starts the server and sets "scan.server", and only then signs in a
 * member and grants storage permissions. tearDown removes the member mark, clears the user, drops
 * the Scan-Ticket global parameter and stops the server. One test picks a PDF through the
 * deeplink, pick and file list screens and expects one page image on FileResultActivity. One
 * checks that saved picks reopen on their file name. The rest confirm a generated photo through
 * confirmPhoto and check the PDF, English composition and maths result screens.
 */
package com.smart.scan.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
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
import com.smart.scan.files.FileListActivity;
import com.smart.scan.files.FilePickActivity;
import com.smart.scan.homework.HomeworkEnResultActivity;
import com.smart.scan.homework.HomeworkMathResultActivity;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.os.SdkInitializer;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.recognition.FileResultActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import permission.PrivacyPermissionHelper;

/** Member features through the backend: J32 file conversion, J33 images to PDF, J34 maths check, J35 English composition check. */
@RunWith(RobolectricTestRunner.class)
public class MemberFeaturesTest {
    private Application app;
    private HttpServer server;
    private String user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrivacyPermissionHelper.setPrivacyPermissionGranted(true); // agreed at an earlier start,
        SdkInitializer.initSdks(app); // which set up the services (download) as the agreement does
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Sign-in comes after the server is running and its address is set.
        user = AccountFlowTest.signInAsMember("13800138011"); // these features are for members
        shadowOf(app).grantPermissions(PermissionUtil.STORAGE_PERMISSIONS);
    }

    @After
    public void tearDown() {
        // Removes the member mark made during setUp before the server stops.
        ScanServer.setVip(user, false);
        AccountHelper.clearUserInfo();
        // Drops the global Scan-Ticket parameter so it does not outlast this test.
        GlobalParams.removeParam("Scan-Ticket");
        server.stop(0);
    }

    @Test
    public void pickedPdfConvertsToPageImagesOnTheResultScreen() throws Exception {
        // Writes a tiny PDF-like file under external storage Download for the file list to show.
        // ISO_8859_1 maps each character to one byte.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/plan.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4\n<< /Type /Page >>\nBT (Plan) Tj ET\n%%EOF".getBytes(StandardCharsets.ISO_8859_1));

        // The deeplink selects DOC_PDF_IMG on the tool tab, and the pick screen is built from the
        // activity it starts.
        RouterHelper.handleDeeplink("app://{scan_2345}/ar/activity/filepick?key_type=DOC_PDF_IMG&tabType=tool", "tool");
        FilePickActivity pick = Robolectric.buildActivity(FilePickActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The tap starts the file list for a result. The captured request is used both to build
        // the list screen and to return its result later.
        pick.findViewById(R.id.tv_pick_file).performClick();
        ShadowActivity.IntentForResult forList = shadowOf(pick).getNextStartedActivityForResult();
        // visible() lets the RecyclerView lay out and create child views.
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class, forList.intent).setup().visible().get();
        RecyclerView files = list.findViewById(R.id.rv_file);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list loads once its pull-down header has run
        // Waits until the list has at least one child, then clicks the first one, which sets the
        // list screen's result intent.
        ScanPipelineTest.await(() -> files.getChildCount() > 0 ? files : null).getChildAt(0).performClick();
        // Hands the list screen's result back to the pick screen as RESULT_OK, as the system would
        // on finish.
        shadowOf(pick).receiveResult(forList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        pick.findViewById(R.id.convert).performClick();
        Intent shown = ScanPipelineTest.awaitStart(FileResultActivity.class);
        FileResultActivity result = Robolectric.buildActivity(FileResultActivity.class, shown).setup().get();
        ViewPager pages = result.findViewById(R.id.vp_images);
        assertEquals(1, pages.getAdapter().getCount()); // the one PDF page, unzipped from the answer
        // The result bean's category holds the path of the unzipped page image.
        String page = ((ScanResultBean) shown.getParcelableExtra("key_result_bean")).getCategory();
        assertTrue(page, page.endsWith("page1.png") && new File(page).isFile());
        assertTrue(pick.isFinishing());
    }

    /** J32: a picked file, saved as the pick screen saves it before converting, reopens from the documents tab on that file. */
    @Test
    public void savedPickReopensOnItsFile() {
        // "%" and "+" would change if the name were URL-decoded, so the shown name must match it
        // exactly.
        for (String name : new String[] {"plan.pdf", "50%off+1.pdf"}) { // the second is no URL encoding
            // FilePickActivity.start takes only the bean, and the started screen is read back from
            // the shadow application.
            FilePickActivity.start(ScanDataManager.createResultFromFile("/sdcard/Download/" + name,
                    new TmpData("DOC", "文档转换", "PDF转Word", "DOC_PDF_WORD", "", "", "pdf2word", "tool"), 2));
            FilePickActivity pick = Robolectric.buildActivity(FilePickActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            assertEquals(name, ((TextView) pick.findViewById(R.id.tv_file_name)).getText().toString());
        }
    }

    @Test
    public void confirmedPhotoBecomesAPdfFileOnTheResultScreen() throws Exception {
        Intent shown = confirmPhoto("PDF", FileResultActivity.class);
        FileResultActivity result = Robolectric.buildActivity(FileResultActivity.class, shown).setup().get();
        String pdf = ((ScanResultBean) shown.getParcelableExtra("key_result_bean")).getCategory();
        assertEquals(new File(pdf).getName(), ((TextView) result.findViewById(R.id.tv_file_name)).getText().toString());
        // The file must end in .pdf, and its bytes, read as ISO_8859_1, must start with the "%PDF"
        // header.
        assertTrue(pdf.endsWith(".pdf") && new String(Files.readAllBytes(new File(pdf).toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void confirmedCompositionShowsItsCheckOnTheResultScreen() throws Exception {
        Intent shown = confirmPhoto("HOMEWORK_EN_2", HomeworkEnResultActivity.class);
        HomeworkEnResultActivity result = Robolectric.buildActivity(HomeworkEnResultActivity.class, shown).setup().get();
        // The recognized text starts with the size of the 200 x 300 photo made by confirmPhoto.
        assertTrue(((TextView) result.findViewById(R.id.tv_text)).getText().toString().startsWith("image 200 x 300"));
        assertTrue(((TextView) result.findViewById(R.id.tv_comment)).getText().toString().startsWith("Grade 2: "));
    }

    @Test
    public void confirmedMathHomeworkShowsItsMarksOnTheResultScreen() throws Exception {
        Intent shown = confirmPhoto("HOMEWORK_MATH", HomeworkMathResultActivity.class);
        HomeworkMathResultActivity result = Robolectric.buildActivity(HomeworkMathResultActivity.class, shown).setup().get();
        int right = Integer.parseInt(((TextView) result.findViewById(R.id.tv_right_num)).getText().toString());
        int wrong = Integer.parseInt(((TextView) result.findViewById(R.id.tv_error_num)).getText().toString());
        // right + wrong is at least 2, so the division below never divides by zero.
        assertTrue(right + wrong >= 2); // the backend judged 2 to 5 answers
        // Integer division truncates. For example, 2 right and 1 wrong gives 200 / 3 = 66, shown
        // as "66%", and 3 right and 1 wrong gives "75%".
        assertEquals(right * 100 / (right + wrong) + "%", ((TextView) result.findViewById(R.id.tv_right_scale)).getText().toString());
    }

    /** A photo of this type confirmed on the crop result screen; the start of the screen it leads to. */
    private Intent confirmPhoto(String type, Class<?> screen) throws Exception {
        // Writes a blank 200 x 300 JPEG at quality 90 to the same cache path on every call.
        File photo = new File(app.getCacheDir(), "page.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ScanResultBean bean = ScanDataManager.createResultFromFile(photo.getPath(), new TmpData("", "", "", type, "", "", "", "home"), 1);
        // A plain FragmentActivity is the caller for CropResultActivity.start, whose intent is
        // read back through its shadow.
        FragmentActivity crop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CropResultActivity.start(crop, bean, "home");
        CropResultActivity confirm = Robolectric.buildActivity(CropResultActivity.class,
                shadowOf(crop).getNextStartedActivity()).setup().get();
        ScanPipelineTest.openClickWindow();
        confirm.findViewById(R.id.tv_sure).performClick();
        return ScanPipelineTest.awaitStart(screen);
    }
}
