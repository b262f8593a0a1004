/*
 * Keeps an in-memory list of scanned documents and a list of named groups counted from each
 * record's extra field, and pushes document lists, group lists and totals to a DocumentView.
 * Reloads, deletions and updates are queued through TaskExecutor onto a background thread. Those
 * workers and the public count, filter and clear methods are synchronized on the presenter, so
 * they run one at a time. A reload rebuilds both lists from ScanDataManager, while a delete
 * removes records from the store and the lists, notifies the view, then re-runs the filter.
 * Selection flags on wrappers and groups are read here and only ever cleared, never set.
 */
package document;

import app.document.group.DocumentGroup;
import app.document.group.IconResolver;
import app.document.group.ScanResultWrapper;

import android.text.TextUtils;

import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.document.view.DocumentView;
import com.smart.scan.library.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DocumentPresenter {

    /**
     * Record types listed here never enter documents or groups on reload.
     */
    private static final String[] groupKeys = new String[]{"WRONG_QUESTION"};
    /**
     * May be null; every callback checks it first.
     */
    private DocumentView view;
    /**
     * Each wrapper pairs a stored result with its selected flag; null wrappers or results are
     * skipped or pruned wherever they are met.
     */
    private List<ScanResultWrapper> documents;
    /**
     * One entry per distinct extra value; counts rise on reload and fall on document delete, and
     * an entry whose count reaches zero is removed.
     */
    private List<DocumentGroup> groups;

    public DocumentPresenter(DocumentView view) {
        this.view = view;
        documents = new ArrayList<>();
        groups = new ArrayList<>();
    }

    // 更新分组数据，如记录不存在，就重新创建一组
    private void upsertGroup(String groupFlag, String groupName) {
        // Groups match by name, which is the record's extra. The flag only helps pick the icon
        // when a group is first made, so the first record of a group decides its icon, and later
        // records with that name only increment the count.
        DocumentGroup matched = null;
        for (DocumentGroup group : groups) {
            if (TextUtils.equals(group.getName(), groupName)) {
                group.incrementCount();
                matched = group;
                break;
            }
        }
        if (matched == null) {
            matched = new DocumentGroup(groupName, IconResolver.getIcon(groupFlag, groupName));
            groups.add(matched);
        }
    }

    // 获取指定分组的数量
    private int getGroupCount(String groupName) {
        // Unknown or vanished groups report 0, so a total asked for a group deleted meanwhile
        // comes out as zero.
        if (groups.isEmpty()) {
            return 0;
        }
        for (DocumentGroup group : groups) {
            if (TextUtils.equals(group.getName(), groupName)) {
                return group.getCount();
            }
        }
        return 0;
    }

    // 删除所有已经被标记的分组
    private synchronized void deleteSelectedGroups() {
        // The first pass drops null entries and every selected group, collecting their names; the
        // document pass below runs only if at least one group was removed.
        Iterator<DocumentGroup> groupIterator = groups.iterator();
        List<String> deletedGroups = new ArrayList<>();
        DocumentGroup group;
        while (groupIterator != null && groupIterator.hasNext()) {
            group = groupIterator.next();
            if (group == null) {
                groupIterator.remove();
                continue;
            }
            if (group.getSelected()) {
                deletedGroups.add(group.getName());
                groupIterator.remove();
            }
        }
        // With no group removed, the documents, null wrappers included, are left as they were. The
        // empty group passed below makes the total the whole document count, and no
        // filterDocuments call follows, so the view gets new groups and a new total but no new
        // document list.
        if (!deletedGroups.isEmpty()) {
            // 必须同时删除文档
            Iterator<ScanResultWrapper> iterator = documents.iterator();
            ScanResultWrapper wrapper;
            while (iterator != null && iterator.hasNext()) {
                wrapper = iterator.next();
                if (wrapper == null || wrapper.result == null) {
                    iterator.remove();
                    continue;
                }
                // A document follows its group when its extra equals a removed name, and it is
                // deleted through ScanDataManager as well as from the list.
                if (deletedGroups.contains(wrapper.result.getExtra())) {
                    ScanDataManager.deleteResult(wrapper.result);
                    iterator.remove();
                }
            }
        }
        // 需要通知数据更新
        notifyDocumentChange("");
    }

    // 删除所有已经被标记的文档
    private synchronized void deleteSelectedDocuments(String group, String filter) {
        // Each selected document is removed from storage and from the list, then its group's count
        // drops; for example, group A at 2 with both documents selected falls to 1, then 0, and is
        // removed.
        Iterator<ScanResultWrapper> iterator = documents.iterator();
        ScanResultWrapper wrapper;
        while (iterator != null && iterator.hasNext()) {
            wrapper = iterator.next();
            if (wrapper == null || wrapper.result == null) {
                iterator.remove();
                continue;
            }
            if (wrapper.selected) {
                ScanDataManager.deleteResult(wrapper.result);
                iterator.remove();
                decreaseGroupCount(wrapper.result.getExtra());
            }
        }
        // 需要通知数据更新
        notifyDocumentChange(group);
        // Re-running the current filter sends the view a list without the deleted entries, after
        // the groups and total were already sent.
        filterDocuments(filter, group);
    }

    // 重新加载全部数据
    private synchronized void reloadDocuments(String group, String filter) {
        // Results of every type except the keys in groupKeys are loaded. A null result leaves the old lists
        // untouched, but the view is still notified.
        List<ScanResultBean> beans = ScanDataManager.getResultsExcludingTypes(groupKeys);
        if (beans != null) {
            // Both lists are cleared together so counts come only from the fresh records; without
            // the clear, every reload would add to the old counts and duplicate the documents.
            documents.clear();
            groups.clear();
            for (ScanResultBean bean : beans) {
                // 初始化文档列表
                documents.add(new ScanResultWrapper(bean));
                // 更新分组数据
                upsertGroup(bean.getContent(), bean.getExtra());
            }
        }
        notifyDocumentChange(group);
        filterDocuments(filter, group);
    }

    // 更新指定文档
    private synchronized void updateDocument(ScanResultBean result, String filter, String group) {
        // The record, renamed by the list, is stamped and saved; documents and group counts stay.
        ScanDataManager.touchResult(result);
        // No store read follows; the current filter is re-run over the same wrappers to refresh
        // the view's list.
        filterDocuments(filter, group);
    }

    // 通知更新数据
    private void notifyDocumentChange(String group) {
        // The group list is copied so later changes here do not reach the view's copy. For the
        // total, an empty group gives the full document count and any other group gives its own
        // count; for example, 5 documents with 2 in group A give 2 for group A.
        if (view != null) {
            view.onGroupChange(new ArrayList<>(groups));
            if (TextUtils.isEmpty(group)) {
                view.totalSizeChange(documents.size());
            } else {
                view.totalSizeChange(getGroupCount(group));
            }
        }
    }

    // 减少对应分组的数量
    private void decreaseGroupCount(String group) {
        // A name matching no group changes nothing; a count reaching zero or below removes the
        // group, so it drops out of the next onGroupChange.
        if (groups.isEmpty()) {
            return;
        }
        DocumentGroup groupData = null;
        for (DocumentGroup groupWrapper : groups) {
            if (TextUtils.equals(groupWrapper.getName(), group)) {
                groupWrapper.decrementCount();
                groupData = groupWrapper;
                break;
            }
        }
        if (groupData != null && groupData.getCount() <= 0) {
            groups.remove(groupData);
        }
    }

    // 重新加载全部数据
    public void reloadAsync(String filter, String group) {
        // All the work runs on a background thread, locked against the UI thread's counts, filters
        // and clears of the same lists; the view callbacks, made from that thread, get copies.
        TaskExecutor.runInBackground(() -> reloadDocuments(group, filter));
    }

    // 删除所有已经被标记的文档
    public void deleteSelectedAsync(String filter, String group) {
        // The empty check runs without the lock on the caller's thread; with nothing loaded, no
        // task is scheduled and the view gets no callback.
        if (documents == null || documents.size() == 0) {
            return;
        }
        TaskExecutor.runInBackground(() -> deleteSelectedDocuments(group, filter));
    }

    // 删除所有已经被标记的分组
    public void deleteGroupsAsync() {
        // Same early return when the group list is empty.
        if (groups == null || groups.size() == 0) {
            return;
        }
        TaskExecutor.runInBackground(() -> deleteSelectedGroups());
    }

    // 搜索指定数据
    public void searchAsync(String filter) {
        // Every search reloads from storage and filters across all groups, since the group passed
        // is empty.
        reloadAsync(filter, "");
    }

    // 获取被删除分组的数量
    public synchronized int countSelectedGroups() {
        // Counting runs under the lock, so it never sees a delete or reload halfway done.
        int count = 0;
        if (groups != null && groups.size() != 0) {
            for (DocumentGroup groupWrapper : groups) {
                if (groupWrapper.getSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    // 获取被删除文档的数量
    public synchronized int countSelectedDocuments() {
        int count = 0;
        if (documents != null) {
            for (ScanResultWrapper wrapper : documents) {
                if (wrapper != null && wrapper.selected) {
                    count++;
                }
            }
        }
        return count;
    }

    // 返回指定组指定文件的文档
    public synchronized void filterDocuments(String filter, String group) {
        // && binds tighter than ||, so the full list goes out unfiltered when both filter and
        // group are empty, or when there are no documents. The second callback argument is true
        // only when a filter text is set, and the group list is re-sent only when none is.
        boolean fromGroup = TextUtils.isEmpty(filter);
        if (fromGroup && TextUtils.isEmpty(group) || documents == null || documents.size() == 0) {
            if (view != null) {
                view.onDataChange(new ArrayList<>(documents), !fromGroup, group);
                if (fromGroup) {
                    view.onGroupChange(new ArrayList<>(groups));
                }
            }
            return;
        }
        List<ScanResultWrapper> lists = new ArrayList<>();
        for (ScanResultWrapper wrapper : documents) {
            // Documents without OCR text are dropped even with an empty filter. With an empty
            // filter and group A, every group A document that has OCR text passes, since any
            // string contains the empty string; matching ignores case.
            if (wrapper == null || wrapper.result == null || TextUtils.isEmpty(wrapper.result.getOcrResult())) {
                continue;
            }
            if (wrapper.result.getOcrResult().toLowerCase().contains(filter.toLowerCase())) {
                if (TextUtils.isEmpty(group)) {
                    lists.add(wrapper);
                } else if (TextUtils.equals(group, wrapper.result.getExtra())) {
                    lists.add(wrapper);
                }
            }
        }
        if (view != null) {
            view.onDataChange(lists, !fromGroup, group);
            if (fromGroup) {
                view.onGroupChange(new ArrayList<>(groups));
            }
        }
    }

    // 返回指定组所有的文档
    public synchronized void filterDocumentsByGroup(String filter, String group) {
        // Here the group is always applied and compared exactly, so an empty group matches only
        // documents whose extra is empty too; with no filter, documents lacking OCR text are kept,
        // unlike in filterDocuments.
        boolean fromGroup = TextUtils.isEmpty(filter);
        List<ScanResultWrapper> lists = new ArrayList<>();
        for (ScanResultWrapper wrapper : documents) {
            if (wrapper == null || wrapper.result == null) {
                continue;
            }
            if (TextUtils.equals(group, wrapper.result.getExtra())) {
                if (fromGroup) {
                    lists.add(wrapper);
                } else if (!TextUtils.isEmpty(wrapper.result.getOcrResult()) && wrapper.result.getOcrResult().toLowerCase().contains(filter.toLowerCase())) {
                    lists.add(wrapper);
                }
            }
        }
        if (view != null) {
            view.onDataChange(lists, !fromGroup, group);
            if (fromGroup) {
                view.onGroupChange(new ArrayList<>(groups));
            }
        }
    }

    /**
     * 清空文档删除标记
     */
    public synchronized void clearDocumentSelection() {
        // Only resets flags; no view callback follows, so the view sees the change only on its
        // next callback.
        if (documents != null) {
            for (ScanResultWrapper wrapper : documents) {
                if (wrapper != null) {
                    wrapper.selected = false;

                }
            }
        }
    }

    /**
     * 清空分组删除标记
     */
    public synchronized void clearGroupSelection() {
        // Same for groups; null entries are skipped, not removed.
        if (groups != null && !groups.isEmpty()) {
            for (DocumentGroup group : groups) {
                if (group != null) {
                    group.setSelected(false);
                }
            }
        }
    }

    /**
     * Unlike the delete calls, no empty check runs here, and the bean is handed to the store as
     * given.
     */
    public void updateDocumentAsync(ScanResultBean bean, String filter, String group) {
        TaskExecutor.runInBackground(() -> updateDocument(bean, filter, group));
    }
}
