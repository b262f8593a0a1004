package com.smart.scan.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.smart.scan.R;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dao.ScanDataManager2;
import com.smart.scan.dao.WrongNoteBean;
import com.smart.scan.homepage.wrongnotes.ui.AnswerAnalysisActivity;
import com.smart.scan.os.AppRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wrongnote.WrongNoteManager;

/** J9: the answer analysis screen saves the level, analysis and remark of a wrong note. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until ScanApplication starts under Robolectric
public class AnswerAnalysisTest {

    @Test
    public void savesLevelAnalysisAndRemark() {
        AppRuntime.setApplication((Application) RuntimeEnvironment.getApplication()); // as ScanApplication does
        ScanDataManager2.getInstance().init((Application) RuntimeEnvironment.getApplication());
        WrongNoteBean note = WrongNoteManager.SubjectRepository.addWrongNote(ScanDataManager.createResultFromFile(
                "/sdcard/q.jpg", new TmpData("WRONG_QUESTION", "拍错题", "拍错题", "WRONG_QUESTION", "", "", "", "wrongnotes"), 3),
                "物理", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerAnalysisActivity.class)
                .putExtra("key_wrong_note_bean", note);
        AnswerAnalysisActivity activity = Robolectric.buildActivity(AnswerAnalysisActivity.class, intent).setup().get();

        activity.findViewById(R.id.v_level_missed).performClick();
        ((EditText) activity.findViewById(R.id.et_analysis)).setText("受力分析漏了摩擦力");
        ((EditText) activity.findViewById(R.id.et_remark)).setText("再练两题");
        activity.findViewById(R.id.tv_save).performClick();

        WrongNoteBean saved = WrongNoteManager.SubjectRepository.getAll().get(0);
        assertEquals(3, saved.getScore());
        assertEquals("受力分析漏了摩擦力", saved.getAnswer());
        assertEquals("再练两题", saved.getNote());
        assertEquals("物理", saved.getQuestion());
    }
}
