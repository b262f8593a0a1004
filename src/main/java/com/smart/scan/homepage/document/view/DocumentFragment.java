/*
 * Shows scanned documents either as one flat list or, when FeatureGate.isPaidEdition() is true,
 * starting from a list of groups that the user opens one at a time. onCreate builds the presenter
 * with this fragment as its view, and onResume, becoming visible and each edit of the search box
 * ask it to reload or filter by the search text and currentPath. The presenter answers through
 * onDataChange, onGroupChange and totalSizeChange, which are posted to the main thread. There,
 * showDocuments and showGroups switch between the two RecyclerViews and the empty placeholder
 * according to mode. Edit mode (edit, cancel, select all, delete) works on the group adapter only
 * in group mode with an empty search, otherwise on the document adapter, and hides MainActivity's
 * bottom view while active.
 */
package com.smart.scan.homepage.document.view;

import app.document.group.DocumentGroup;
import app.document.group.ScanResultWrapper;
import document.DocumentPresenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.databinding.FragmentDocumentBinding;
import com.smart.scan.homepage.document.adapter.CallBack;
import com.smart.scan.homepage.document.adapter.DocumentAdapter;
import com.smart.scan.homepage.document.adapter.DocumentGroupAdapter;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.platform.FeatureGate;

import java.util.List;

public class DocumentFragment extends Fragment implements DocumentView, View.OnClickListener {
    /**
     * Which list is current. Group mode is set only in onCreate for the paid edition or when
     * handleBackPressed backs out of an opened group.
     */
    private static final int MODE_DOCUMENT = 0;
    private static final int MODE_GROUP = 1;

    private FragmentDocumentBinding binding;
    private DocumentAdapter documentAdapter;
    private DocumentGroupAdapter groupAdapter;
    private DocumentPresenter presenter;
    /**
     * Set only in onCreate for the paid edition; it enables the group prefix in the title and the
     * back step from a group to the group list.
     */
    private boolean showPath = false;
    private int mode = MODE_DOCUMENT;
    /**
     * Name of the opened group, or empty when none is open; it is passed to every presenter
     * filter, reload and delete and compared against the path given to showDocuments.
     */
    private String currentPath = "";

    private void enterMainEditMode() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomView();
        }
    }

    private void exitMainEditMode() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBottomView();
        }
    }

    /**
     * Falls back to an empty string when the Editable is null, so the presenter always receives a
     * non-null query.
     */
    @NonNull
    private String getSearchText() {
        return binding.etInput.getText() == null ? "" : binding.etInput.getText().toString();
    }

    /**
     * Needs binding to be inflated first. The delete button is not wired here; setEditMode
     * attaches its listener only while editing.
     */
    private void initViews() {
        updateTitle(0);
        binding.tvEdit.setOnClickListener(this);
        binding.tvSelectAll.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.rvRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        documentAdapter = new DocumentAdapter(getActivity());
        documentAdapter.setCallBack(new CallBack() {

            @Override
            public void delete() {
                if (presenter != null) {
                    presenter.deleteSelectedAsync(getSearchText(), currentPath);
                }
            }

            @Override
            public void selectedStatusChange() {
                // Relabels the delete button with the presenter's count of selected documents
                // after each selection change.
                binding.tvDelete.setText(AppRuntime.getContext().getString(R.string.delete_num, presenter.countSelectedDocuments()));
            }

            @Override
            public void update(ScanResultBean bean) {
                if (presenter != null) {
                    presenter.updateDocumentAsync(bean, getSearchText(), currentPath);
                }
            }
        });
        binding.rvRecord.setAdapter(documentAdapter);
        binding.rvGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupAdapter = new DocumentGroupAdapter();
        groupAdapter.setCallback(new DocumentGroupAdapter.GroupCallback() {
            @Override
            public void onItemClicked(@NonNull DocumentGroup group) {
                // Opening a group switches to document mode and sets currentPath before
                // updateTitle, so with showPath the title reads as the group name, " >" and the
                // formatted count.
                mode = MODE_DOCUMENT;
                currentPath = group.getName();
                updateTitle(group.getCount());
                if (presenter != null) {
                    presenter.filterDocumentsByGroup(getSearchText(), group.getName());
                }
                // Opening a group also ends any edit mode and group selectability left over from
                // the group list.
                setEditMode(false);
                if (groupAdapter != null) {
                    groupAdapter.setSelectable(false);
                }
            }

            @Override
            public void selectedStatusChange() {
                binding.tvDelete.setText(
                        AppRuntime.getContext()
                                .getString(R.string.delete_num,
                                        presenter.countSelectedGroups())
                );
            }
        });
        binding.rvGroup.setAdapter(groupAdapter);
        binding.etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change refilters within currentPath, so a search inside an opened
                // group stays limited to that group.
                if (presenter != null && s != null) {
                    presenter.filterDocuments(s.toString(), currentPath);
                }
            }
        });
    }

    /**
     * Results that arrive while the fragment is not added are dropped.
     */
    private void showDocuments(boolean matchPath, String path, List<ScanResultWrapper> items) {
        if (!isAdded()) {
            return;
        }
        // In group mode a list is still shown when matchPath is true and path equals currentPath.
        // For example, with mode GROUP and currentPath "", a callback with matchPath true and path
        // "" hides the group list and shows the documents. Otherwise only rvRecord is hidden and
        // the group list stays as it is.
        if ((matchPath && TextUtils.equals(currentPath, path)) || mode == MODE_DOCUMENT) {
            binding.rvGroup.setVisibility(View.GONE);
            // An empty or null list shows the placeholder and hides the whole llList container,
            // not just this RecyclerView.
            if (items == null || items.size() == 0) {
                binding.flEmpty.setVisibility(View.VISIBLE);
                binding.llList.setVisibility(View.GONE);
            } else {
                binding.flEmpty.setVisibility(View.GONE);
                binding.llList.setVisibility(View.VISIBLE);
                binding.rvRecord.setVisibility(View.VISIBLE);
                documentAdapter.updateList(items);
            }
        } else {
            binding.rvRecord.setVisibility(View.GONE);
        }
    }

    private void showTotalSize(int total) {
        if (!isAdded()) {
            return;
        }
        updateTitle(total);
    }

    private void showGroups(List<DocumentGroup> groups) {
        if (!isAdded()) {
            return;
        }
        // Group results are applied only in group mode; outside it the group list is hidden
        // instead.
        if (mode == MODE_GROUP) {
            binding.rvRecord.setVisibility(View.GONE);
            if (groups == null || groups.isEmpty()) {
                binding.flEmpty.setVisibility(View.VISIBLE);
                binding.llList.setVisibility(View.GONE);
            } else {
                binding.flEmpty.setVisibility(View.GONE);
                binding.llList.setVisibility(View.VISIBLE);
                binding.rvGroup.setVisibility(View.VISIBLE);
                if (groupAdapter != null) {
                    groupAdapter.setNewData(groups);
                }
            }
        } else {
            binding.rvGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the edit toolbar. The delete listener exists only while editing, and the label is
     * reset to a count of zero. On exit the delete button is made INVISIBLE rather than GONE, so
     * it keeps its layout space.
     */
    private void setEditMode(boolean edit) {
        if (edit) {
            binding.tvEdit.setVisibility(View.GONE);
            binding.tvCancel.setVisibility(View.VISIBLE);
            binding.tvSelectAll.setVisibility(View.VISIBLE);
            binding.tvDelete.setVisibility(View.VISIBLE);
            binding.tvDelete.setOnClickListener(this);
            binding.tvDelete.setText(AppRuntime.getContext().getString(R.string.delete_num, 0));
            enterMainEditMode();
        } else {
            binding.tvEdit.setVisibility(View.VISIBLE);
            binding.tvCancel.setVisibility(View.GONE);
            binding.tvSelectAll.setVisibility(View.GONE);
            binding.tvDelete.setVisibility(View.INVISIBLE);
            binding.tvDelete.setOnClickListener(null);
            exitMainEditMode();
        }
    }

    private void updateTitle(int total) {
        // Group mode shows a fixed label and ignores total.
        if (mode == MODE_GROUP) {
            binding.tvFileNum.setText("分类");
        } else {
            // The count is formatted with R.string.file_total_num. A path prefix is added only
            // when showPath is set and a group is open.
            String size = AppRuntime.getContext().getString(R.string.file_total_num, total);
            if (showPath) {
                if (!TextUtils.isEmpty(currentPath)) {
                    size = currentPath + " >" + size;
                }
                binding.tvFileNum.setText(size);
            } else {
                binding.tvFileNum.setText(size);
            }
        }
    }

    /**
     * Returns true when the back press was consumed by leaving edit mode or a group.
     */
    public boolean handleBackPressed() {
        // Back presses are consumed in order: first by leaving document edit mode, then by ending
        // group selection, then, in the paid edition with a group open, by returning to the group
        // list.
        if (mode == MODE_DOCUMENT) {
            if (documentAdapter != null && documentAdapter.isEditMode()) {
                documentAdapter.setEditMode(false);
                documentAdapter.deselectAll();
                setEditMode(false);
                return true;
            }
        }
        if (mode == MODE_GROUP) {
            if (groupAdapter != null && groupAdapter.isSelectable()) {
                groupAdapter.setSelectable(false);
                groupAdapter.deselectAll();
                setEditMode(false);
                return true;
            }
        }
        if (showPath && mode == MODE_DOCUMENT) {
            // Mode and path are reset here, but the lists and title are refreshed only through the
            // presenter callbacks that follow searchAsync.
            mode = MODE_GROUP;
            currentPath = "";
            if (presenter != null) {
                presenter.searchAsync(getSearchText());
            }
            return true;
        }
        return false;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v == null) return;
        // Taps that ClickUtils reports as too fast are ignored, so a double tap cannot, for
        // example, issue two deletes.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_edit:
                setEditMode(true);
                // The group adapter is targeted only in group mode with an empty search. With
                // search text the actions go to the document adapter, and the same test is
                // repeated in each case below.
                if (mode == MODE_GROUP && TextUtils.isEmpty(getSearchText())) {
                    groupAdapter.setSelectable(true);
                    groupAdapter.notifyDataSetChanged();
                } else {
                    documentAdapter.setEditMode(true);
                    documentAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_cancel:
                // Cancel works in two steps: the first tap clears the current selection and resets
                // the delete count, and a tap with nothing selected leaves edit mode and clears
                // the presenter's selection.
                if (mode == MODE_GROUP && TextUtils.isEmpty(getSearchText())) {
                    if (groupAdapter.hasSelectedItems()) {
                        groupAdapter.deselectAll();
                        binding.tvDelete.setText(AppRuntime.getContext().getString(R.string.delete_num, 0));
                    } else {
                        setEditMode(false);
                        groupAdapter.setSelectable(false);
                        presenter.clearGroupSelection();
                        groupAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (documentAdapter.hasSelectedItems()) {
                        documentAdapter.deselectAll();
                        binding.tvDelete.setText(AppRuntime.getContext().getString(R.string.delete_num, 0));
                    } else {
                        setEditMode(false);
                        documentAdapter.setEditMode(false);
                        presenter.clearDocumentSelection();
                        documentAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_select_all:
                if (mode == MODE_GROUP && TextUtils.isEmpty(getSearchText())) {
                    groupAdapter.selectAll();
                    groupAdapter.notifyDataSetChanged();
                } else {
                    documentAdapter.selectAll();
                    documentAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                if (presenter != null) {
                    // Edit mode is left before the asynchronous delete is issued. A group delete
                    // relies on the presenter's own selection, while a document delete is limited
                    // by the search text and currentPath.
                    setEditMode(false);
                    if (mode == MODE_GROUP && TextUtils.isEmpty(getSearchText())) {
                        groupAdapter.setSelectable(false);
                        presenter.deleteGroupsAsync();
                    } else {
                        documentAdapter.setEditMode(false);
                        presenter.deleteSelectedAsync(getSearchText(), currentPath);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paid edition starts in group mode with path display. The presenter is created here,
        // before onCreateView wires the adapters' callbacks to it.
        if (FeatureGate.isPaidEdition()) {
            showPath = true;
            mode = MODE_GROUP;
        }
        presenter = new DocumentPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before initViews, which reads its views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_document, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDataChange(List<ScanResultWrapper> items, boolean matchPath, String path) {
        // Posted through TaskExecutor so the view update runs on the main thread whichever thread
        // the presenter calls from.
        TaskExecutor.runOnMain(() -> showDocuments(matchPath, path, items));
    }

    @Override
    public void onGroupChange(List<DocumentGroup> groups) {
        TaskExecutor.runOnMain(() -> showGroups(groups));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Reloads each time the fragment resumes, keeping the current search text and opened
            // group.
            presenter.reloadAsync(getSearchText(), currentPath);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also reloads when the fragment becomes visible. The null check matters because this hint
        // can arrive before onCreate has created the presenter.
        if (isVisibleToUser && presenter != null) {
            presenter.reloadAsync(getSearchText(), currentPath);
        }
    }

    @Override
    public void totalSizeChange(int totalSize) {
        // The title update is posted to the main thread, like the list callbacks.
        TaskExecutor.runOnMain(() -> showTotalSize(totalSize));
    }
}
