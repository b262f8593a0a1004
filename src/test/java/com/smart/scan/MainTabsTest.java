package com.smart.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.account.AccountHelper;
import com.smart.scan.camera.ScanCameraBaseActivity;
import com.smart.scan.camera.ScanPipelineTest;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dao.WrongNoteBean;
import com.smart.scan.files.FilePickActivity;
import com.smart.scan.homepage.document.view.DocumentFragment;
import com.smart.scan.homepage.home.ui.activity.SubFeaturesActivity;
import com.smart.scan.homepage.home.ui.fragment.HomeFragment;
import com.smart.scan.homepage.wrongnotes.ui.AnswerAnalysisActivity;
import com.smart.scan.homepage.wrongnotes.ui.GeneratePaperActivity;
import com.smart.scan.homepage.wrongnotes.ui.WrongNotesFragment;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.server.ScanServer;
import com.usercenter2345.UcLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import wrongnote.WrongNoteManager;

/** J5-J10 from the main screen: home cards, sub-features, documents, wrong notes, answer analysis, paper. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * StartTest's own setUp and tearDown are reused: a fresh activity observer, an empty home
     * config cache, a new server and the ending of the started screens.
     */
    private final StartTest start = new StartTest();
    private Application app;

    @Before
    public void setUp() throws Exception {
        start.setUp();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, as on a device where the user already allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // The user, the ticket header and the trial flag are static and would carry into the next
        // test.
        start.tearDown();
        AccountHelper.clearUserInfo();
        GlobalParams.removeParam("Scan-Ticket");
        ScanServer.setTrial(false);
        ScanPipelineTest.openClickWindow(); // and its first tap is not taken for a second one
    }

    /** The main screen of a first start: agree, let the home config arrive during the guide, enter. */
    private static MainActivity main(String... cmd) throws InterruptedException {
        // Each call is a first start: the privacy dialog is agreed and the guide's enter button
        // opens the main screen.
        Activity flash = StartTest.launchToSplash();
        StartTest.click(ShadowDialog.getLatestDialog(), R.id.pms_positive_btn);
        // The stored fetch time shows the home config has arrived; entering before it would show
        // the bundled config.
        ScanPipelineTest.await(() -> KeyValueUtils.getLong("key_fetch_remote_config_time", 0L) > 0 ? true : null);
        flash.findViewById(R.id.tv_enter).performClick();
        Intent next = shadowOf(flash).getNextStartedActivity();
        // putExtra replaces the value under the same key, so with several commands only the last
        // one counts.
        for (String c : cmd) next.putExtra(MainActivity.CMD_KEY, c);
        // Robolectric only records the started intent, so the main screen is built from it here.
        return StartTest.start(MainActivity.class, next);
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // The page is looked up among the attached fragments; a missing page fails with the class
        // name.
        throw new AssertionError(type.getName());
    }

    private static View wrongNotes(MainActivity main) {
        tap(main.findViewById(R.id.tab_layout), "错题本");
        return page(main, WrongNotesFragment.class);
    }

    private static View window(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Taps the shown text as a user would: the nearest view holding it that takes clicks. */
    private static void tap(View root, String text) {
        View v = ScanPipelineTest.find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        ScanPipelineTest.tap(v);
        // Runs what the click posted before the caller looks at the result.
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the home list down to the card with this text, as a user would, and taps it. */
    private static void tapCard(View home, String text) {
        RecyclerView list = home.findViewById(R.id.rv_tools_group);
        // At most 30 steps of 100 px, stopping as soon as the card is bound; tap then fails if it
        // never appeared.
        for (int i = 0; i < 30 && ScanPipelineTest.find(home, text) == null; i++) list.scrollBy(0, 100);
        tap(home, text);
    }

    private static Intent started(Class<?> screen) throws InterruptedException {
        return ScanPipelineTest.awaitStart(screen);
    }

    /** A wrong note as the capture flow files it: a scan record of the question image, then the note. */
    private void note(String subject, int level) throws Exception {
        // One image per subject, so notes in different subjects do not share a file.
        File image = new File(app.getCacheDir(), subject + ".jpg");
        try (FileOutputStream os = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        ScanResultBean scan = ScanDataManager.createResultFromFile(image.getPath(),
                new TmpData("WRONG_QUESTION", "拍错题", "拍错题", "WRONG_QUESTION", "", "", "", "wrongnotes"), 3);
        ScanDataManager.replaceResultAltImage(scan, image.getPath()); // the question image the result screen keeps
        WrongNoteManager.SubjectRepository.addWrongNote(scan, subject, level);
    }

    /** J5: the home tab shows the config's cards, the row of three too; a card opens its deeplink screen, the banner its web page. */
    @Test
    public void homeCardsOpenTheirTargets() throws Exception {
        View home = page(main(), HomeFragment.class);
        tap(home, "作业批改");
        assertEquals("HOMEWORK_MATH", started(ScanCameraBaseActivity.class).getStringExtra("key_type"));
        View banner = home.findViewById(R.id.top_banner);
        while (!banner.hasOnClickListeners()) banner = ((ViewGroup) banner).getChildAt(0);
        // Without this the banner tap, right after the card tap, would be taken for a repeat and
        // dropped.
        ScanPipelineTest.openClickWindow();
        banner.performClick();
        assertTrue(started(BridgeWebActivity.class).getStringExtra("param_url").contains("/page/vip.html"));
        tapCard(home, "题目搜索");
        assertEquals("QUESTION_SEARCH", started(ScanCameraBaseActivity.class).getStringExtra("key_type"));
        tapCard(home, "拍照识物");
        assertEquals("SCENE", started(ScanCameraBaseActivity.class).getStringExtra("key_model")); // RECOG_SCENE, a kind it recognizes
    }

    /** J6: a card with sub-features lists them; an item opens its target. */
    @Test
    public void subFeaturesOpenTheirTarget() throws Exception {
        tapCard(page(main(), HomeFragment.class), "文档转换");
        // The recorded intent is only recorded, so the sub-features screen is started from it by
        // hand.
        SubFeaturesActivity list = StartTest.start(SubFeaturesActivity.class, started(SubFeaturesActivity.class));
        tap(window(list), "PDF转Excel");
        assertEquals("DOC_PDF_EXCEL", started(FilePickActivity.class).getStringExtra("key_type"));
    }

    /** J7: a saved scan is listed on the documents tab; its delete button removes it once confirmed. */
    @Test
    public void documentsTabDeletesARecord() throws Exception {
        // The record exists before the main screen starts, so the documents tab finds it on its
        // first load.
        ScanDataManager.createResultFromFile("/sdcard/合同.jpg", new TmpData("WORD", "文字识别", "合同", "WORD", "", "", "", "document"), 1);
        MainActivity main = main();
        tap(main.findViewById(R.id.tab_layout), "文件");
        View docs = page(main, DocumentFragment.class);
        ScanPipelineTest.await(() -> ScanPipelineTest.find(docs, "文字识别")); // the records by kind
        tap(docs, "文字识别");
        ScanPipelineTest.await(() -> ScanPipelineTest.find(docs, "合同"));
        tap(docs, "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ScanPipelineTest.await(() -> ScanPipelineTest.find(docs, "暂无文档"));
        // The deletion reaches the stored records, not just the list.
        assertEquals(0, ScanDataManager.getAllResults().size());
    }

    /** J8: the wrong notes are listed by subject; the subject filter keeps that subject's notes. */
    @Test
    public void wrongNotesFilterBySubject() throws Exception {
        note("数学", 3);
        note("英语", 3);
        View notes = wrongNotes(main());
        ScanPipelineTest.await(() -> ScanPipelineTest.find(notes, "英语"));
        tap(notes, "全部学科");
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), "数学");
        // await keeps polling while the lambda returns null, so the test waits until the other
        // subject is gone.
        ScanPipelineTest.await(() -> ScanPipelineTest.find(notes, "英语") == null ? true : null);
        // Two notes were filed, one per subject; only one is left after the filter.
        assertEquals(1, ((RecyclerView) notes.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /** J3 with the served tabs: key_cmd opens the wrong-notes tab at start, and its notes show. */
    @Test
    public void launchCmdOpensWrongNotesTab() throws Exception {
        note("数学", 3);
        View notes = page(main("wrongnotes"), WrongNotesFragment.class);
        ScanPipelineTest.await(() -> ScanPipelineTest.find(notes, "数学"));
    }

    /** J9: a wrong note opens its answer analysis with the question image, which saves the level, analysis and remark. */
    @Test
    public void answerAnalysisSavesTheNote() throws Exception {
        note("物理", 1);
        View notes = wrongNotes(main());
        ScanPipelineTest.await(() -> ScanPipelineTest.find(notes, "物理"));
        tap(notes, "物理");
        Parcel parcel = Parcel.obtain(); // the note crosses to the screen in a parcel, as on a device
        started(AnswerAnalysisActivity.class).writeToParcel(parcel, 0);
        // Rewinds the parcel so the intent is read from its start.
        parcel.setDataPosition(0);
        AnswerAnalysisActivity analysis = StartTest.start(AnswerAnalysisActivity.class, Intent.CREATOR.createFromParcel(parcel));
        ImageView image = analysis.findViewById(R.id.iv_image);
        // Waits for the image to load off the main thread and be set as a bitmap.
        Drawable question = ScanPipelineTest.await(() -> image.getDrawable() instanceof BitmapDrawable ? image.getDrawable() : null);
        // A bitmap that was made from the failure image resource would mean the question image did
        // not load.
        assertNotEquals(R.drawable.ic_image_failed, shadowOf(question).getCreatedFromResId());
        analysis.findViewById(R.id.v_level_missed).performClick();
        ((EditText) analysis.findViewById(R.id.et_analysis)).setText("受力分析漏了摩擦力");
        ((EditText) analysis.findViewById(R.id.et_remark)).setText("再练两题");
        tap(window(analysis), "保存");
        // This test files only one note, so the first is the one just edited.
        WrongNoteBean saved = WrongNoteManager.SubjectRepository.getAll().get(0);
        // The note was filed at level 1; 3 shows the tapped level was saved.
        assertEquals(3, saved.getScore());
        assertEquals("受力分析漏了摩擦力", saved.getAnswer());
        assertEquals("再练两题", saved.getNote());
    }

    /** J10: selected notes make a paper; its export passes the gate (trial, after sign-in), saves the paper and shares it. */
    @Test
    public void paperExportsAndShares() throws Exception {
        ScanServer.setTrial(true); // the backend's config offers a trial
        note("数学", 3);
        View notes = wrongNotes(main());
        ScanPipelineTest.await(() -> ScanPipelineTest.find(notes, "数学"));
        tap(notes, "生成试卷");
        tap(notes, "全选");
        // The button's count follows the selection: one note here.
        tap(notes, "确认并生成（1）");
        GeneratePaperActivity paper = StartTest.start(GeneratePaperActivity.class, started(GeneratePaperActivity.class));
        tap(window(paper), "导出试卷");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "免费试用"); // the config's trial
        UcLoginActivity login = StartTest.start(UcLoginActivity.class, started(UcLoginActivity.class)); // a trial needs an account
        ((EditText) window(login).findViewWithTag("uc_phone")).setText("13800138000");
        window(login).findViewWithTag("uc_login").performClick();
        // The paper is saved as a scan record named PAPER once sign-in completes the export.
        ScanResultBean saved = ScanPipelineTest.await(() -> ScanDataManager.getAllResults().stream()
                .filter(r -> "PAPER".equals(r.getFileName())).findFirst().orElse(null));
        assertTrue(new File(saved.getFilePath()).isFile());
        // The share dialog is the latest dialog once it is an AlertDialog, not the earlier trial
        // dialog.
        Dialog share = ScanPipelineTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(ScanPipelineTest.find(share.getWindow().getDecorView(), "分享给微信好友"));
    }
}
