/*
 * Drives the document presenter over records stored through the capture factory. It checks the
 * listed records, the groups, search, rename and deleting a whole group through a view that
 * records each callback. Each async call delivers one list into a blocking queue, so the test
 * polls once per call with a 5-second limit. The groups are kept as the latest snapshot the
 * presenter sent.
 */
package com.smart.scan.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.smart.scan.R;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.camera.TmpData;
import com.smart.scan.dao.ScanDatabase;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.document.view.DocumentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.document.group.DocumentGroup;
import app.document.group.ScanResultWrapper;
import document.DocumentPresenter;

/** J7: the documents tab's presenter over the scan records the capture flow stores. */
@RunWith(RobolectricTestRunner.class)
public class DocumentPresenterTest {

    /**
     * Lists arrive from the presenter's background work in order, and the test takes them one at a
     * time.
     */
    private final LinkedBlockingQueue<List<ScanResultWrapper>> lists = new LinkedBlockingQueue<>();
    /**
     * Volatile because the presenter's thread writes the groups and the test thread reads them.
     */
    private volatile List<DocumentGroup> groups;

    private final DocumentView view = new DocumentView() {
        @Override
        public void onDataChange(List<ScanResultWrapper> list, boolean samePath, String nodePath) {
            lists.add(list);
        }

        @Override
        public void onGroupChange(List<DocumentGroup> g) {
            groups = g;
        }

        @Override
        public void totalSizeChange(int total) {
        }
    };

    /**
     * Stores a record through the same factory the capture flow uses. The type and group strings
     * decide which tab and which group the record lands in.
     */
    private static ScanResultBean save(String type, String group, String name) {
        return ScanDataManager.createResultFromFile("/sdcard/" + name + ".jpg",
                new TmpData(type, group, name, type, "", "", "", "document"), 1);
    }

    @Test
    public void listsGroupsSearchesRenamesAndDeletes() throws Exception {
        // The database has to be initialised before the first save.
        ScanDatabase.getInstance().init((Application) RuntimeEnvironment.getApplication());
        ScanResultBean text = save("WORD", "文字识别", "合同");
        save("TRANS", "拍照翻译", "菜单");
        save("WORD", "文字识别", "发票");
        save("WRONG_QUESTION", "拍错题", "错题");
        DocumentPresenter presenter = new DocumentPresenter(view);

        // Empty arguments reload everything.
        presenter.reloadAsync("", "");
        assertEquals(3, lists.poll(5, TimeUnit.SECONDS).size()); // wrong questions live in their own tab
        // Two groups appear because the wrong question record is left out of this tab.
        assertEquals(2, groups.size());
        DocumentGroup textGroup = groups.stream().filter(g -> "文字识别".equals(g.getName())).findFirst().get();
        assertEquals(2, textGroup.getCount());
        assertEquals(R.drawable.ic_group_wenzi, textGroup.getIconResId());

        // A search on part of a name returns the matching record at the head of the list.
        presenter.searchAsync("菜");
        assertEquals("菜单", lists.poll(5, TimeUnit.SECONDS).get(0).result.getOcrResult());

        text.setOcrResult("租房合同");
        presenter.updateDocumentAsync(text, "", "文字识别"); // the rename callback: the record is kept
        // This poll only waits for the update to finish. The list itself is not checked.
        lists.poll(5, TimeUnit.SECONDS);
        assertTrue(ScanDataManager.getAllResults().stream().anyMatch(r -> "租房合同".equals(r.getOcrResult())));

        presenter.reloadAsync("", "");
        assertEquals(3, lists.poll(5, TimeUnit.SECONDS).size());
        // Selecting the group on the snapshot object is what deleteGroupsAsync acts on. It removes
        // the two records in that group, so 4 stored minus 2 leaves 2.
        groups.stream().filter(g -> "文字识别".equals(g.getName())).findFirst().get().setSelected(true);
        presenter.deleteGroupsAsync();
        lists.poll(5, TimeUnit.SECONDS);
        assertEquals(2, ScanDataManager.getAllResults().size());
        assertEquals(1, groups.size());
    }
}
