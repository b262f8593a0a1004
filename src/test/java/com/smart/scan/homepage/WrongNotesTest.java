package com.smart.scan.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dao.WrongNoteBean;
import com.smart.scan.homepage.wrongnotes.vm.WrongNotesViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import wrongnote.WrongNoteManager;

/** J8: wrong notes filtered by level, and by level and subject together. */
@RunWith(RobolectricTestRunner.class)
public class WrongNotesTest {

    private static void note(String subject, int level) {
        WrongNoteManager.SubjectRepository.addWrongNote(ScanDataManager.createResultFromFile("/sdcard/q.jpg",
                new TmpData("WRONG_QUESTION", "拍错题", "拍错题", "WRONG_QUESTION", "", "", "", "wrongnotes"), 3),
                subject, level);
    }

    /**
     * Polls up to 100 times, 50 ms apart, so about 5 s. Each round idles the main looper so
     * LiveData posts are delivered. It waits for a given size rather than for any value.
     */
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
    public void filtersByLevelAndSubject() throws Exception {
        note("数学", 3);
        note("英语", 3);
        note("数学", 1);
        WrongNotesViewModel vm = new WrongNotesViewModel();

        // Level 0 counts every level, so both notes of the subject match.
        vm.queryAllAndFilter(0, "数学");
        await(vm, 2);
        // Each step expects another size than the last, so no wait ends on the previous value
        // while an earlier filter is still running.
        vm.filter(3, "数学");
        await(vm, 1);
        // An empty subject counts every subject, so both level-3 notes match.
        vm.filter(3, "");
        await(vm, 2);
    }
}
