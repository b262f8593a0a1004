/*
 * Tests the recognition result screens against a local ScanServer without signing in. record()
 * writes a 200 x 300 JPEG and wraps it in a ScanResultBean of a type, cropResult() builds a
 * CropResultActivity on it, and ScanPipelineTest.confirm drives that to the
 * TextRecognizeResultActivity it opens. The tests cover removing a tapped line and copying the
 * text, the search for a recognized question, the translation language pickers, and the objects
 * screen reached through ScanProcessor.dispatch.
 */
package com.smart.scan.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.camera.CropResultActivity;
import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.widget.TransCropResultTitleBar;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.processor.ScanProcessor;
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
import java.net.URLEncoder;
import java.util.Arrays;

/** J24 the text result screen, J25 question search, J26 photo translation, J27 the objects screen. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionResultTest {
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Opened in setUp before any screen is built, and opened again before later clicks in the
        // tests.
        ScanPipelineTest.openClickWindow();
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        AccountHelper.clearUserInfo();
        server.stop(0);
    }

    private ScanResultBean record(String type) throws Exception {
        File img = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return ScanDataManager.createResultFromFile(img.getPath(), new TmpData("", "", "", type, "", "", "home", ""), 1);
    }

    /** J24: the backend's lines are the text; a tap on a line in the photo leaves it out, and copy copies the rest. */
    @Test
    public void tappedLineLeavesTheTextAndCopyCopiesTheRest() throws Exception {
        TextRecognizeResultActivity screen = ScanPipelineTest.confirm(cropResult("WORD"));
        TextView text = screen.findViewById(R.id.et_result);
        String lines = text.getText().toString();
        ExtractTextImageView image = screen.findViewById(R.id.iv_result);
        // Waits until the image has a drawable and a width, so its image matrix maps onto real
        // view coordinates.
        ScanPipelineTest.await(() -> image.getDrawable() != null && image.getWidth() > 0 ? image : null);
        // A draw pass is run on an off-screen canvas of the view's size before the line positions
        // are read.
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
        // The first line's centre is in image coordinates, and mapPoints turns it into view
        // coordinates for the touch. With a scale of 2 and no offset, (50, 10) becomes (100, 20).
        RectF first = image.getOriginLines().get(0).optPosition();
        float[] at = {first.centerX(), first.centerY()};
        image.getImageMatrix().mapPoints(at);
        // A DOWN and an UP at the same point make a tap on that line.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
        }
        // The expected text drops everything up to and including the first "\r\n". For example,
        // "A\r\nB\r\n" becomes "B\r\n".
        assertEquals(lines.substring(lines.indexOf("\r\n") + 2), text.getText().toString());

        ScanPipelineTest.openClickWindow();
        screen.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the remaining text with surrounding whitespace trimmed.
        assertEquals(text.getText().toString().trim(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** J27: the objects screen lists the recognized kinds; a kind's encyclopedia link opens its page. */
    @Test
    public void objectsScreenShowsTheRecognizedKinds() throws Exception {
        FragmentActivity crop = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The type is passed both as the scan type and in the bean, with the last two arguments
        // null.
        new ScanProcessor().dispatch(crop, "RECOG_FRUIT", record("RECOG_FRUIT"), null, null);
        Intent started = ScanPipelineTest.awaitStart(ObjectsRecognizeResultActivity.class);
        ObjectsRecognizeResultActivity screen = Robolectric.buildActivity(ObjectsRecognizeResultActivity.class, started)
                .setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_result);
        // A tall layout lets the list create its first child views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        assertTrue(list.getAdapter().getItemCount() > 0);
        TextView first = list.getChildAt(0).findViewById(R.id.tv_title);
        // The first title must be one of the three fruit names.
        assertTrue(first.getText().toString(), Arrays.asList("苹果", "香蕉", "橙子").contains(first.getText().toString()));
        ScanPipelineTest.tap(list.getChildAt(0).findViewById(R.id.tv_baike));
        assertTrue(ScanPipelineTest.awaitStart(BridgeWebActivity.class).getStringExtra("param_url").contains("/page/baike.html"));
    }

    private CropResultActivity cropResult(String type) throws Exception {
        // Only extra_bean is set, so no tab type is passed to the crop screen.
        return Robolectric.buildActivity(CropResultActivity.class,
                new Intent(app, CropResultActivity.class).putExtra("extra_bean", record(type))).setup().get();
    }

    /** J25: the question's text comes from the backend and its search opens the web search for it. */
    @Test
    public void questionSearchOpensSearchForRecognizedText() throws Exception {
        TextRecognizeResultActivity screen = ScanPipelineTest.confirm(cropResult("QUESTION_SEARCH"));
        TextView search = screen.findViewById(R.id.tv_save);
        // For the question search type the save button reads as a search button.
        assertEquals("立即搜索", search.getText().toString());
        ScanPipelineTest.openClickWindow();
        search.performClick();
        String url = ScanPipelineTest.awaitStart(BridgeWebActivity.class).getStringExtra("param_url");
        // URLEncoder turns the text into "image+200+x+300%0D%0A", which the search URL must
        // contain.
        assertTrue(url, url.contains(URLEncoder.encode("image 200 x 300\r\n", "UTF-8")));
    }

    /** J26: the languages come from the config; picking English as source turns the target to Chinese. */
    @Test
    public void photoTranslationUsesPickedLanguages() throws Exception {
        CropResultActivity crop = cropResult("TRANS");
        TransCropResultTitleBar bar = crop.findViewById(R.id.title_bar_tran);
        // The defaults before any pick are zh as source and en as target.
        assertEquals("zh", bar.getSourceLanguage());
        assertEquals("en", bar.getTargetLanguage());
        bar.findViewById(R.id.from).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_trans_class);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        // Child 1 is English, and picking it as source switches the target to zh.
        list.getChildAt(1).performClick(); // 英语
        assertEquals("zh", bar.getTargetLanguage());

        TextRecognizeResultActivity screen = ScanPipelineTest.confirm(crop);
        // The translated text begins with the target language tag, followed by the recognized
        // text.
        assertTrue(((TextView) screen.findViewById(R.id.et_result)).getText().toString().startsWith("[zh] image "));
    }
}
