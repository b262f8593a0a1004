package com.smart.scan.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.scan.R;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dao.ScanDataManager2;
import com.smart.scan.dao.WrongNoteBean;
import com.smart.scan.homepage.wrongnotes.ui.WrongNotesAdapter;
import com.smart.scan.homepage.wrongnotes.vm.WrongNotesViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import wrongnote.WrongNoteManager;

/** J8: wrong notes filtered by level and subject; each row shows its subject. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until ScanApplication starts under Robolectric
public class WrongNotesTest {

    private static void note(String subject, int level) {
        WrongNoteManager.SubjectRepository.addWrongNote(ScanDataManager.createResultFromFile("/sdcard/q.jpg",
                new TmpData("WRONG_QUESTION", "拍错题", "拍错题", "WRONG_QUESTION", "", "", "", "wrongnotes"), 3),
                subject, level);
    }

    private static List<WrongNoteBean> await(WrongNotesViewModel vm, int size) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<WrongNoteBean> list = vm.getLiveNotes().getValue();
            if (list != null && list.size() == size) {
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no list of " + size);
    }

    @Test
    public void filtersBySubjectAndLevelAndShowsTheSubject() throws Exception {
        ScanDataManager2.getInstance().init((Application) RuntimeEnvironment.getApplication());
        note("数学", 3);
        note("英语", 3);
        note("数学", 1);
        WrongNotesViewModel vm = new WrongNotesViewModel();

        vm.queryAllAndFilter(0, "数学");
        await(vm, 2);
        // Each step expects another size than the last, so no wait ends on the previous value
        // while an earlier filter is still running.
        vm.filter(3, "数学");
        List<WrongNoteBean> mathMissed = await(vm, 1);
        vm.filter(3, "");
        await(vm, 2);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WrongNotesAdapter adapter = new WrongNotesAdapter(activity);
        adapter.setNewData(mathMissed);
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("数学", ((TextView) holder.getView(R.id.tv_subject)).getText().toString());
    }
}
