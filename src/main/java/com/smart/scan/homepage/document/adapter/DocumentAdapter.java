/*
 * Binds scanned-document records to list rows: each row shows a thumbnail, title, creation time
 * and optional tag. In normal mode a row exposes delete, rename and share buttons; in edit mode it
 * shows a selection toggle instead. Every tap passes through ClickUtils.isFastClick, then goes to
 * an open, share or dialog flow, and the open and share flows first check the record's file path.
 * Selection state lives in each wrapper's selected flag, which the select, deselect, query and
 * delete-confirm paths all read or write. Changes that must be kept are passed to the registered
 * CallBack via selectedStatusChange, delete and update.
 */
package com.smart.scan.homepage.document.adapter;

import app.document.group.ScanResultWrapper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.scan.R;
import com.smart.scan.camera.CropResultActivity;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.files.FileTypes;
import com.smart.scan.files.FilePickActivity;
import com.smart.scan.homepage.home.api.HomeRequests;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticSender;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.util.ActivityUtils;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.DateTimeHelper;
import com.smart.scan.library.util.DialogUtil;
import com.smart.scan.library.util.DisplayUtils;
import com.smart.scan.processor.ResultRouter;
import com.smart.scan.share.ui.ShareDialogHelper;
import com.smart.scan.utils.ArConstant;
import com.smart.scan.utils.imageloader.GlideImageLoader;

import resulttype.ResultTypeUtils;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Rows use R.layout.layout_item_document_adapter; the host activity is kept for image loading,
 * dialogs and starting screens.
 */
public class DocumentAdapter extends BaseQuickAdapter<ScanResultWrapper, BaseViewHolder> {
    private static final String TAG = "DocumentAdapter";
    /**
     * Optional listener; every use is null-checked, so leaving it unset just drops the
     * notifications.
     */
    private CallBack callBack;
    /**
     * Read in convert to choose between the button strip and the selection toggle.
     */
    private boolean editMode = false;
    private FragmentActivity activity;

    /**
     * Only stores the flag; rows reflect it the next time convert runs for them, so the caller has
     * to refresh the list after switching.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    public DocumentAdapter(FragmentActivity activity) {
        super(R.layout.layout_item_document_adapter);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, ScanResultWrapper item) {
        // Rows with no wrapper or no wrapped result are left unbound rather than shown empty.
        if (item == null || holder == null || item.result == null) {
            return;
        }
        // load thumbnail
        ImageView imageView = holder.getView(R.id.iv_pic);
        loadThumbnail(imageView, item.result);
        // Listeners are set again on every bind because the view holder is recycled across items;
        // a stale lambda would act on the previous item.
        holder.setOnClickListener(R.id.ll_des, view -> {
            onItemClick(item, view);
        });
        // The OCR text serves as the row title, which is the same field the rename dialog edits.
        holder.setText(R.id.tv_title, item.result.getOcrResult());
        holder.setText(R.id.tv_time, DateTimeHelper.formatDate(item.result.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        String message = ScanDataManager.getResultTitle(item.result);
        // The tag view is hidden or shown in both branches so a recycled row never keeps the
        // previous item's tag.
        if (TextUtils.isEmpty(message)) {
            holder.setVisible(R.id.tv_tag, false);
        } else {
            holder.setVisible(R.id.tv_tag, true);
            holder.setText(R.id.tv_tag, message);
        }
        // Both branches set the visibility of both cl_edit and rb_select, so recycled rows switch
        // cleanly between modes; in edit mode the old delete, rename and share listeners stay
        // attached but their container is hidden.
        if (editMode) {
            holder.getView(R.id.cl_edit).setVisibility(View.GONE);
            holder.getView(R.id.rb_select).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.rb_select, item.selected ? R.drawable.icon_select : R.drawable.icon_un_select);
            // The holder is captured so the toggle can redraw its own icon without rebinding the
            // whole row.
            View.OnClickListener clickListener = view -> onSelectClick(item, holder, view);
            holder.setOnClickListener(R.id.rb_select, clickListener);
        } else {
            holder.getView(R.id.cl_edit).setVisibility(View.VISIBLE);
            holder.getView(R.id.rb_select).setVisibility(View.GONE);
            holder.setOnClickListener(R.id.fl_delete, view -> {
                onDeleteClick(item, view);
            });
            holder.setOnClickListener(R.id.fl_rename, view -> {
                onRenameClick(item, view);
            });
            holder.setOnClickListener(R.id.fl_share, view -> {
                onShareClick(item, view);
            });
        }
    }

    /**
     * Picks a candidate path by result kind, then shows the first path from
     * ScanDataManager.splitTags if it names an existing image file, and otherwise falls back to
     * the icon from FileTypes.getFileIconRes.
     */
    private void loadThumbnail(ImageView imageView, ScanResultBean item) {
        try {
            // 优先加载文档的第一张图片
            String resultPath = "";
            // Multi-page results use the file path only when they have no tag and are not a
            // no-thumbnail type, so a multi-page item with a tag ends with an empty path and gets
            // the icon.
            if (ResultTypeUtils.isMultiPage(item.getFileName())) {
                // multi page
                if (TextUtils.isEmpty(item.getTag()) && !ResultTypeUtils.isNoThumbnailType(item.getFileName())) {
                    // default file path
                    resultPath = item.getFilePath();
                }
            } else if (TextUtils.equals(item.getFileName(), "WORD")
                    || TextUtils.equals(item.getFileName(), "TRANS")) {
                // WORD and TRANS results always use the file path, whatever their tag holds.
                resultPath = item.getFilePath();
            } else {
                // single page
                if (TextUtils.isEmpty(item.getTag())) {
                    // For a single page, an empty tag means the file path is used; a non-empty tag
                    // is used only when FileTypes treats it as an image, otherwise the path stays
                    // empty.
                    resultPath = item.getFilePath();
                } else if (FileTypes.isImageFile(item.getTag())) {
                    // thumbnail path
                    resultPath = item.getTag();
                }
            }
            File imgFile = null;
            if (!TextUtils.isEmpty(resultPath)) {
                // The chosen value may hold several paths; only the first is tried, and it must
                // itself look like an image file.
                List<String> paths = ScanDataManager.splitTags(resultPath);
                if (paths != null && paths.size() > 0) {
                    String path = paths.get(0);
                    if (FileTypes.isImageFile(path)) {
                        imgFile = new File(path);
                    }
                }
            }
            if (imgFile != null && imgFile.isFile() && imgFile.exists()) {
                // Loads the local file resized to the view's current width and height with a
                // corner value of 10.
                GlideImageLoader.loadFileResized(activity, imageView, imgFile, 10.0F, imageView.getWidth(), imageView.getHeight(), false);
            } else {
                imageView.setImageResource(FileTypes.getFileIconRes(item));
            }
        } catch (Throwable ignored) {

        }
    }

    private void onItemClick(ScanResultWrapper item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        openItem(item);
    }

    private void onShareClick(ScanResultWrapper item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // An empty path stops sharing with a long toast asking the user to delete the entry.
        if (TextUtils.isEmpty(item.result.getFilePath())) {
            ToastCompat.showLong("数据已损坏，请删除此条目");
            return;
        }
        // Paths that URLUtil accepts as URLs skip the existence check; anything else must be an
        // existing regular file.
        if(!URLUtil.isValidUrl(item.result.getFilePath())){ // is not remote file
            File resultFile = new File(item.result.getFilePath());
            if (!(resultFile.exists() && resultFile.isFile())) {
                ToastCompat.showLong("数据已损坏，请删除此条目");
                return;
            }
        }
        // Types 1 and 2 need HomeRequests.authFeature to succeed first; on failure the page at
        // ArConstant.WebUrl.VIP opens in BridgeWebActivity with the folder name as statistics type
        // and tabType set to document. Other types share straight away.
        if (item.result.getType() == 1 || item.result.getType() == 2) {
            HomeRequests.authFeature(ResultTypeUtils.getFeatureType(item.result.getFileName(), item.result.getResult()),
                    item.result.getFolderName(),
                    new RequestCallback<Object>() {
                        @Override
                        public void onSuccess(@Nullable Object bean) {
                            ShareDialogHelper.buildAndShow(activity, item.result);
                            trackShareEvent(item.result.getFolderName());
                        }

                        @Override
                        public void onFail(int code, @Nullable String message) {
                            Log.w(TAG, "onFail: " + code + ", " + message);
                            BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.WebUrl.VIP), WebConfig.create()
                                    .setStatisticsType(item.result.getFolderName())
                                    .setExtras("tabType", "document")
                                    .setStatusBarFontDark(false));
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
        } else {
            ShareDialogHelper.buildAndShow(activity, item.result);
            trackShareEvent(item.result.getFolderName());
        }
    }

    private void onDeleteClick(ScanResultWrapper item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        showDeleteDialog(item);
    }

    private void onRenameClick(ScanResultWrapper item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        showRenameDialog(item.result);
    }


    private void onSelectClick(ScanResultWrapper item, BaseViewHolder holder, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Flips the flag on the wrapper itself, so the choice survives rebinds and is seen by
        // hasSelectedItems.
        item.selected = !item.selected;
        // check item
        holder.setImageResource(R.id.rb_select, item.selected ? R.drawable.icon_select : R.drawable.icon_un_select);
        if (callBack != null) {
            callBack.selectedStatusChange();
        }
    }

    /**
     * Returns on the first selected item; a null or empty list, or one with only null or
     * unselected items, gives false.
     */
    public boolean hasSelectedItems() {
        if (mData != null) {
            for (ScanResultWrapper item : mData) {
                if (item != null) {
                    if (item.selected) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public boolean isEditMode() {
        return editMode;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only sets flags and notifies the callback; it does not call notifyDataSetChanged itself.
     */
    public void selectAll() {
        if (mData != null) {
            for (ScanResultWrapper item : mData) {
                if (item != null) {
                    item.selected = true;
                }
            }
        }
        if (callBack != null) {
            callBack.selectedStatusChange();
        }
    }

    /**
     * Replaces the backing list through BaseQuickAdapter.setNewData; selection comes from the
     * flags on the new wrappers.
     */
    public void updateList(List<ScanResultWrapper> data) {
        setNewData(data);
    }

    /**
     * Clears every flag and redraws all rows, but does not call selectedStatusChange; with a null
     * list nothing happens.
     */
    public void deselectAll() {
        if (mData != null) {
            for (ScanResultWrapper item : mData) {
                if (item != null) {
                    item.selected = false;
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Type 3 goes to ResultRouter; types 1 and 2 open either the crop screen for images or
     * FilePickActivity for other files; any other type is ignored.
     */
    private void openItem(ScanResultWrapper item) {
        if (item == null || item.result == null) {
            return;
        }
        if (item.result.getType() == 3) {
            ResultRouter.go(activity, item.result, "document");
        } else if (item.result.getType() == 1 || item.result.getType() == 2) {
            String filePath = item.result.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                ToastCompat.showLong("数据异常,文件已毁坏,请删除此条目");
                return;
            }
            // For a URL the image check runs on the whole path string, while for a local file it
            // runs on the file name.
            if (URLUtil.isValidUrl(filePath)) { // remote file
                if (FileTypes.isImageFile(filePath)) {
                    // 打开图片裁剪
                    CropResultActivity.start(activity, item.result, "document");
                } else {
                    FilePickActivity.start(item.result);
                }
            } else {
                // local file
                File resultFile = new File(filePath);
                // A missing local file, or a path that is a directory, shows a long toast and
                // opens nothing.
                if (!(resultFile.exists() && resultFile.isFile())) {
                    ToastCompat.showLong("数据异常,文件已毁坏,请删除此条目");
                    return;
                } else {
                    if (FileTypes.isImageFile(resultFile.getName())) {
                        // 打开图片裁剪
                        CropResultActivity.start(activity, item.result, "document");
                    } else {
                        // 打开文件
                        FilePickActivity.start(item.result);
                    }
                }
            }
        }
    }



    private void trackShareEvent(String position) {
        // Records a share click whose position field is the result's folder name, passed in by
        // onShareClick.
        StatisticEvent event = new StatisticEvent.Builder()
                .setType("click")
                .setActionId("share")
                .setPageNameField("button")
                .setPosition(position)
                .setPicIdField("document")
                .build();
        StatisticSender.sendEvent(event);
    }

    private void showDeleteDialog(ScanResultWrapper item) {
        // Skips the dialog when ActivityUtils reports the activity dead, so no window is attached
        // to a finishing activity.
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        if (item == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(DocumentAdapter::onDialogShown);
        DialogUtil.show(dialog);
        // The custom view is set after DialogUtil.show; an AlertDialog builds its own layout when
        // first shown, which would replace a view set earlier.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        View btnCancel = view.findViewById(R.id.fl_cancel);
        View btnConfirm = view.findViewById(R.id.fl_sure);
        btnCancel.setOnClickListener(v -> onDeleteCancelClick(dialog, v));
        btnConfirm.setOnClickListener(v -> onDeleteConfirmClick(item, dialog, v));
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog spans the screen width minus 40 dp; for example, if dp2px(40) yields 120 px
        // on a 1080 px wide screen, the width is 960 px, with height fixed at 200 dp.
        layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40.0F);
        layoutParams.height = DisplayUtils.dp2px(200.0F);
        window.setAttributes(layoutParams);
    }

    private static void onDialogShown(DialogInterface dialogInterface) {

    }

    /**
     * Opens an edit box prefilled with the current title, with the cursor at the end; confirming
     * writes the text back into the bean.
     */
    private void showRenameDialog(ScanResultBean item) {
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        if (item == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(DocumentAdapter::onRenameDialogShown);
        DialogUtil.show(dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_re_name, null);
        EditText etInput = view.findViewById(R.id.et_input);
        View btnCancel = view.findViewById(R.id.fl_cancel);
        View btnConfirm = view.findViewById(R.id.fl_sure);
        View btnDeleteText = view.findViewById(R.id.iv_deleted);
        etInput.setText(item.getOcrResult());
        // A null title puts the cursor at 0; otherwise it goes after the last character, so typing
        // appends.
        etInput.setSelection(item.getOcrResult() == null ? 0 : item.getOcrResult().length());
        btnDeleteText.setOnClickListener((v) -> clearText(etInput, v));
        btnCancel.setOnClickListener(v -> onRenameCancelClick(dialog, v));
        btnConfirm.setOnClickListener((v) -> onRenameConfirmClick(item, etInput, dialog, v));
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40.0F);
        layoutParams.height = DisplayUtils.dp2px(228.0F);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its built-in content has no focusable
        // editor, which keeps the soft keyboard away; clearing it and asking for an always-visible
        // input state lets the keyboard open for the EditText.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        window.setAttributes(layoutParams);
    }

    private static void onRenameDialogShown(DialogInterface dialogInterface) {

    }

    private static void clearText(EditText editText, View view) {
        editText.setText("");
    }

    private static void onRenameCancelClick(AlertDialog dialog, View view) {
        DialogUtil.dismiss(dialog);
    }

    private static void onDeleteCancelClick(AlertDialog dialog, View view) {
        DialogUtil.dismiss(dialog);
    }

    /**
     * delete receives no item, so marking this wrapper selected is the only thing here that
     * singles it out; wrappers already selected keep their flags.
     */
    private void onDeleteConfirmClick(ScanResultWrapper item, AlertDialog dialog, View view) {
        item.selected = true;
        if (callBack != null) {
            callBack.delete();
        }
        DialogUtil.dismiss(dialog);
    }

    private void onRenameConfirmClick(ScanResultBean item, EditText editText, AlertDialog dialog, View view) {
        // Writes the text as typed, with no trimming and no check for empty input; a null Editable
        // becomes an empty title.
        item.setOcrResult(editText.getText() == null ? "" : editText.getText().toString());
        if (callBack != null) {
            // The adapter does not redraw the row here; the new title appears only once the row is
            // bound again.
            callBack.update(item);
        }
        DialogUtil.dismiss(dialog);
    }

}
