/*
 * Builds and shows a bottom share sheet for a scan result. buildAndShow groups the result's
 * category tags (or, failing that, its file path) into a map from format key to a list of path
 * strings, and showShareDialog turns that map into a dialog. The dialog lists the map's keys as
 * format choices and, when images exist, shows a horizontal image picker. Three click targets then
 * send the chosen format to a WeChat chat, to WeChat Moments, or to the gallery. A successful
 * share or save closes the dialog and finishes the host activity unless it is MainActivity.
 */
package com.smart.scan.share.ui;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.camera.ScanDataManager;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.databinding.DialogShareBinding;
import com.smart.scan.files.FileTypes;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.phone.PhoneInfo;
import com.smart.scan.share.WXShareManager;
import com.smart.scan.storage.ScanStorage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogHelper {

    private static final String TAG = "ShareDialogHelper";
    /**
     * Format keys that group paths in the map; the map's key set becomes the format list, and
     * KEY_IMAGE also decides whether the image picker is shown.
     */
    final static String KEY_IMAGE = "key_img";
    final static String KEY_PDF = "key_pdf";
    final static String KEY_WORD = "key_word";
    final static String KEY_PPT = "key_ppt";
    final static String KEY_EXCEL = "key_excel";
    final static String KEY_TXT = "key_txt";

    //按文件类型分组后弹出分享对话框
    public static void buildAndShow(FragmentActivity activity, ScanResultBean scanResult) {
        // A null result or an empty path ends here with only a log line, so no dialog appears.
        if (scanResult == null) {
            Log.d(TAG, "scanResult bean is null");
            return;
        }
        if (TextUtils.isEmpty(scanResult.getFilePath())) {
            Log.d(TAG, "file path is null");
            return;
        }
        // Each tag from splitTags is classified by getFormatKey and stored unchanged under its
        // key; tags matching no format get an empty key and are dropped. For example, one image
        // tag and two PDF tags give {key_img:[1 tag], key_pdf:[2 tags]}. The stored strings are
        // later passed to WXShareManager and ScanStorage as file paths.
        Map<String, List<String>> map = new HashMap<>();
        String category = scanResult.getCategory();
        List<String> list = ScanDataManager.splitTags(category);
        for (String type : list) {
            String key = getFormatKey(type);
            if (!TextUtils.isEmpty(key)) {
                List<String> folders = map.get(key);
                if (folders == null) {
                    folders = new ArrayList<>();
                }
                folders.add(type);
                // put runs on every pass; it is needed when the list was just created and only
                // re-stores the same list otherwise.
                map.put(key, folders);
            }
        }
        List<String> categoryImgs = map.get(KEY_IMAGE);
        boolean noTagImages = categoryImgs == null || categoryImgs.isEmpty();
        //分类中没有图片时，检查整体路径是否为图片
        if (noTagImages && FileTypes.isImageFile(scanResult.getFilePath())) {
            // The whole file path becomes the only image entry when no tag was an image.
            List<String> imgs = new ArrayList<>();
            imgs.add(scanResult.getFilePath());
            map.put(KEY_IMAGE, imgs);
        }
        //未识别出任何类型时，按整体路径的类型添加
        if (map.isEmpty()) {
            // When no tag matched, the whole path is filed under its own format key as a
            // one-element list; if the path matches no format either, that key is the empty
            // string.
            String key = getFormatKey(scanResult.getFilePath());
            List<String> filePathList = ObjectListHelper.toList(scanResult.getFilePath());
            map.put(key, filePathList);
        }
        if (map.size() > 0) {
            showShareDialog(activity, map);
        }
    }

    public static void showShareDialog(FragmentActivity activity, Map<String, List<String>> map) {
        // A null or empty map shows nothing.
        if (map == null || map.isEmpty()) {
            Log.d(TAG, "map is null or map has no value");
            return;
        }
        try {
            // The window is anchored to the bottom of the screen with a slide style and closes on
            // outside taps; an empty ColorDrawable replaces the default frame background.
            final AlertDialog shareDialog = new AlertDialog.Builder(activity).create();
            Window dialogWindow = shareDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialog_anim_bottom);  //添加动画
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace a view set earlier.
            shareDialog.show();
            final DialogShareBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_share, null, false);
            shareDialog.setContentView(binding.getRoot());
            // imgs may be null when there are no images; the adapter is still created because
            // every click handler below takes it. Its callback rewrites the title with the current
            // selection count.
            List<String> imgs = map.get(KEY_IMAGE);
            final ShareImageAdapter imageAdapter = new ShareImageAdapter(activity, imgs, (size, list) -> updateSelectedCount(binding, size, list));
            if (map.containsKey(KEY_IMAGE)) {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.bottomList.setVisibility(View.VISIBLE);
                binding.bottomList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                binding.bottomList.setAdapter(imageAdapter);
                // The select-all toggle appears only when there are two or more images.
                if (imgs != null && imgs.size() > 1) {
                    //有多张图片，显示全选
                    binding.actionText.setVisibility(View.VISIBLE);
                    binding.actionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle's selected state tracks whether everything is selected:
                            // the first tap selects all and relabels the toggle as cancel, the
                            // next tap clears the selection and restores the select-all label.
                            boolean selected = !binding.actionText.isSelected();  //设置点击状态
                            binding.actionText.setSelected(selected);      //更新选择器状态
                            if (binding.actionText.isSelected()) {
                                imageAdapter.selectAll();                   //使用适配器选择所有项目
                                binding.actionText.setText(R.string.cancel);
                            } else {
                                imageAdapter.clearSelection();
                                binding.actionText.setText(R.string.select_all);
                            }
                        }
                    });
                } else {
                    //只有一张图片，不显示全选
                    binding.actionText.setVisibility(View.GONE);
                }
            } else {
                // Without images, the title, toggle and picker are hidden, leaving only the format
                // list.
                binding.titleText.setVisibility(View.GONE);
                binding.actionText.setVisibility(View.GONE);
                binding.bottomList.setVisibility(View.GONE);
            }
            binding.topList.setLayoutManager(new LinearLayoutManager(activity));
            // Format rows come from the map's key set, so their order follows HashMap iteration
            // rather than a fixed ranking.
            final ShareFormatAdapter formatAdapter = new ShareFormatAdapter(activity, map.keySet());
            binding.topList.setAdapter(formatAdapter);
            // Shared result handler: success dismisses the dialog and finishes the host activity
            // while it is alive and is not MainActivity; an error only shows a toast and leaves
            // the dialog open.
            final WXShareManager.ShareCallBack callBack = new WXShareManager.ShareCallBack() {
                @Override
                public void onSuccess() {
                    shareDialog.dismiss();
                    if (activity != null && !activity.isDestroyed() && !(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                }

                @Override
                public void onError(String err) {
                    ToastCompat.showShort(err);
                }
            };
            // Each handler reads the format and image selection at tap time, so the user can
            // change both until a target is tapped.
            binding.topLayout.setOnClickListener(view -> shareToChat(formatAdapter, imageAdapter, callBack, map, view));
            binding.middleLayout.setOnClickListener(view -> shareToMoments(formatAdapter, imageAdapter, callBack, view));
            binding.bottomLayout.setOnClickListener(view -> saveSelected(formatAdapter, imageAdapter, activity, shareDialog, view));
            // Width is set to the shorter screen side, so the sheet spans the screen in portrait
            // but in landscape is only as wide as the screen height.
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = PhoneInfo.getMinScreenSide(activity);
            dialogWindow.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen format to a WeChat chat (WXSceneSession).
     */
    private static void shareToChat(ShareFormatAdapter formatAdapter, ShareImageAdapter imageAdapter, WXShareManager.ShareCallBack callBack, Map<String, List<String>> map, View view) {
        String formatKey = formatAdapter.getSelectedKey();
        if (TextUtils.isEmpty(formatKey)) {
            ToastCompat.showShort("请选择正确的分享格式！");
            return;
        }
        if (TextUtils.equals(KEY_IMAGE, formatKey)) {
            List<String> selectedItems = imageAdapter.getSelectedItems();
            if (selectedItems == null || selectedItems.isEmpty()) {
                ToastCompat.showShort("请选择图片！");
                return;
            }
            // One selected image goes through shareImage, which reports through callBack. Several
            // images go through shareImagesToWeChat, and onSuccess is called right after that call
            // without waiting for any result.
            int imgSize = selectedItems.size();
            if (imgSize == 1) {
                String filePath = selectedItems.get(0);
                WXShareManager.shareImage(filePath, SendMessageToWX.Req.WXSceneSession, callBack);
            } else {
                WXShareManager.shareImagesToWeChat(SendMessageToWX.Req.WXSceneSession, selectedItems);
                callBack.onSuccess();
            }
            return;
        }
        // Non-image formats share only the first path stored under the key; with two PDF tags,
        // only the first is sent.
        List<String> filePathList = map.get(formatKey);
        if (filePathList == null || filePathList.isEmpty()) {
            ToastCompat.showShort("数据异常，请稍后重试！");
            return;
        }
        String filePath = filePathList.get(0);
        WXShareManager.shareFile(filePath, SendMessageToWX.Req.WXSceneSession, callBack);
    }

    /**
     * Moments accepts only the image format, and only the first selected image is sent even when
     * several are chosen.
     */
    private static void shareToMoments(ShareFormatAdapter formatAdapter, ShareImageAdapter imageAdapter, WXShareManager.ShareCallBack callBack, View view) {
        String formatKey = formatAdapter.getSelectedKey();
        if (TextUtils.isEmpty(formatKey)) {
            ToastCompat.showShort("请选择正确的分享格式！");
            return;
        }
        if (TextUtils.equals(KEY_IMAGE, formatKey)) {
            List<String> selectedItems = imageAdapter.getSelectedItems();
            if (selectedItems == null || selectedItems.isEmpty()) {
                ToastCompat.showShort("请选择图片！");
                return;
            }
            String filePath = selectedItems.get(0);
            WXShareManager.shareImage(filePath, SendMessageToWX.Req.WXSceneTimeline, callBack);
            return;
        }
        ToastCompat.showShort("该文件格式无法分享至朋友圈！");
    }

    /**
     * Saves the selected images to the gallery; any other format only shows a toast asking for the
     * image format. On success the dialog closes and the host activity finishes under the same
     * rule as sharing; on failure the dialog stays open.
     */
    private static void saveSelected(ShareFormatAdapter formatAdapter, ShareImageAdapter imageAdapter, FragmentActivity activity, AlertDialog shareDialog, View view) {
        String formatKey = formatAdapter.getSelectedKey();
        if (TextUtils.isEmpty(formatKey)) {
            ToastCompat.showShort("请选择正确的分享格式！");
            return;
        }
        if (TextUtils.equals(KEY_IMAGE, formatKey)) {
            if (imageAdapter.hasSelection()) {
                ScanStorage.INSTANCE.moveMultiToGallery(activity, imageAdapter.getSelectedItems(), new ScanStorage.IStorageCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> imagePath) {
                        ToastCompat.showShort("保存成功！");
                        shareDialog.dismiss();
                        if (activity != null && !activity.isDestroyed() && !(activity instanceof MainActivity)) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastCompat.showShort("保存失败！");
                    }
                });
            } else {
                ToastCompat.showShort("请选择图片！");
            }
        } else {
            ToastCompat.showShort("请选中图片格式！");
        }
    }

    private static void updateSelectedCount(DialogShareBinding binding, int selectedSize, List<String> list) {
        // The count fills %s, so 3 selected images give the title 已选择3张图片.
        binding.titleText.setText(String.format("已选择%s张图片", selectedSize));
    }

    /**
     * Checks run in a fixed order and the first match wins, so a string accepted by several
     * FileTypes tests gets the earliest key; no match yields the empty string, which buildAndShow
     * skips.
     */
    @NonNull
    private static String getFormatKey(String fileType) {
        String key;
        if (FileTypes.isImageFile(fileType)) {
            key = KEY_IMAGE;
        } else if (FileTypes.isPdfFile(fileType)) {
            key = KEY_PDF;
        } else if (FileTypes.isWordFile(fileType)) {
            key = KEY_WORD;
        } else if (FileTypes.isExcelFile(fileType)) {
            key = KEY_EXCEL;
        } else if (FileTypes.isPptFile(fileType)) {
            key = KEY_PPT;
        } else if (FileTypes.isTxtFile(fileType)) {
            key = KEY_TXT;
        } else {
            key = "";
        }
        return key;
    }

}
