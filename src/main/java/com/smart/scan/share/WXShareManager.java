/*
 * Shares images and files to WeChat in two ways: through the SDK via WxApiManager (shareImage,
 * shareFile), or by launching WeChat share screens directly with an intent (shareImagesToWeChat).
 * The static block registers the API when the class loads, before any method can run. The SDK
 * paths check the path, then that WeChat is installed, then that the file exists, and report each
 * failure through ShareCallBack. They then pass either a FileProvider content URI or a plain
 * absolute path, chosen by isPaySupported and isCheckDisabled.
 */
package com.smart.scan.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.util.OsUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.third.wx.WxApiManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WXShareManager {
    private static final String TAG = WXShareManager.class.getSimpleName();

    //通用提示文案
    public static final String WECHAT_NOT_INSTALLED_MSG = "您还没有安装微信！";
    public static final String FILE_NOT_EXIST_MSG = "文件不存在！";
    public static final String SHARE_FAILED_MSG = "分享失败！";

    static {
        WxApiManager.ensureRegistered();
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes; PNG is lossless, so the quality value of
     * 100 has no effect. When needRecycle is true, the bitmap is recycled after encoding and the
     * caller must not use it again.
     */
    public static byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns null for a null or missing file. Otherwise it builds a content URI and grants the
     * WeChat package read access, so WeChat can open the file through the provider.
     */
    public static String getFileUri(Context context, File savePath) {
        if (savePath == null || !savePath.exists()) {
            return null;
        }
        // The authority is "<app package>.fileprovider". It must match a declared FileProvider, or
        // getUriForFile throws IllegalArgumentException.
        final String authority = String.format("%s.fileprovider", context.getPackageName());
        Uri parse = FileProvider.getUriForFile(context, authority, savePath);
        context.grantUriPermission("com.tencent.mm", parse, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return parse.toString();
    }

    /**
     * Returns silently for a null or empty list. When WeChat is missing, it shows a toast and
     * returns.
     */
    public static void shareImagesToWeChat(int scene, List<String> filePathList) {
        if (filePathList == null || filePathList.isEmpty()) {
            return;
        }
        if (!WxApiManager.isWxInstalled()) {
            ToastCompat.showShort(WECHAT_NOT_INSTALLED_MSG);
            return;
        }
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (String path : filePathList) {
            File file = new File(path);
            // Each existing file is inserted into the shared image store, and the URI it returns
            // is collected. A file whose insertion throws, or returns null so that Uri.parse
            // throws, is skipped, so the intent may carry fewer URIs than paths, or none.
            if (file.isFile() && file.exists()) {
                Uri parse = null;
                try {
                    String storeUri = MediaStore.Images.Media.insertImage(AppRuntime.getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    parse = Uri.parse(storeUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parse != null) {
                    imageUris.add(parse);
                }
            }
        }

        Intent shareIntent = new Intent();
        // The timeline scene opens WeChat's timeline share screen. Any other scene value opens the
        // chat image share screen.
        if (SendMessageToWX.Req.WXSceneTimeline == scene) {
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            shareIntent.setComponent(comp);
        } else {
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            shareIntent.setComponent(comp);
        }

        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // NEW_TASK lets startActivity launch WeChat from a context that is not an activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris);// 发送多个
        AppRuntime.getContext().startActivity(shareIntent);
    }


    /**
     * shareCallBack must be non-null: each early check calls onError with one of the message
     * constants and returns.
     */
    public static void shareFile(String filePath, int scene, ShareCallBack shareCallBack) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "文件路径错误！");
            shareCallBack.onError(FILE_NOT_EXIST_MSG);
            return;
        }

        if (!WxApiManager.isWxInstalled()) {
            shareCallBack.onError(WECHAT_NOT_INSTALLED_MSG);
            return;
        }

        File imageFile = new File(filePath);
        if (!imageFile.exists()) {
            Log.e(TAG, FILE_NOT_EXIST_MSG);
            shareCallBack.onError(FILE_NOT_EXIST_MSG);
            return;
        }
        try {
            WXFileObject fileObject = new WXFileObject();

            String fileUri;
            // Uses a content URI when isPaySupported holds and isCheckDisabled does not, and the
            // raw absolute path otherwise. The file's existence was checked just above, so
            // getFileUri normally returns a URI here.
            if (WxApiManager.isPaySupported() && !OsUtils.isCheckDisabled()) {
                fileUri = getFileUri(AppRuntime.getContext(), imageFile);
            } else {
                fileUri = imageFile.getAbsolutePath();
            }
            // The size limit set below, 31457280 bytes, equals 30 × 1024 × 1024.
            fileObject.setFilePath(fileUri);
            //setLimitMaxSize 最大31457280
            fileObject.setContentLengthLimit(31457280);

            WXMediaMessage msg = new WXMediaMessage(fileObject);
            //title 取文件名
            msg.title = imageFile.getName();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = scene;

            WxApiManager.sendRequest(req);
            // Success only means the request was handed to WxApiManager, not that WeChat finished
            // the share.
            shareCallBack.onSuccess();
        } catch (Exception e) {
            shareCallBack.onError(SHARE_FAILED_MSG);
            e.printStackTrace();
        }
    }


    /**
     * 微信分享图片接口
     *
     * @param filePath :分享图片路径
     * @param scene:图片分享的场景：朋友圈or好友
     */
    public static void shareImage(String filePath, int scene, ShareCallBack shareCallBack) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "file path is null");
            shareCallBack.onError(FILE_NOT_EXIST_MSG);
            return;
        }

        Log.d(TAG, "file path is " + filePath);

        if (!WxApiManager.isWxInstalled()) {
            shareCallBack.onError(WECHAT_NOT_INSTALLED_MSG);
            return;
        }

        File imageFile = new File(filePath);
        if (!imageFile.exists()) {
            Log.e(TAG, "file do not exist");
            shareCallBack.onError(FILE_NOT_EXIST_MSG);
            return;
        }

        try {
            String imagePath;
            if (WxApiManager.isPaySupported() && !OsUtils.isCheckDisabled()) {
                imagePath = getFileUri(AppRuntime.getContext(), imageFile);
            } else {
                imagePath = imageFile.getAbsolutePath();
            }
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(imagePath);

            WXMediaMessage msg = new WXMediaMessage(imgObj);
            msg.mediaObject = imgObj;

            // The full image is decoded and scaled to 120×120 without keeping its aspect ratio,
            // then recycled at once. The thumbnail is PNG-encoded and recycled inside
            // bitmapToPngBytes. An undecodable file makes decodeFile return null,
            // createScaledBitmap then throws, and the caller gets SHARE_FAILED_MSG.
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
            bmp.recycle();
            msg.thumbData = bitmapToPngBytes(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = scene;

            WxApiManager.sendRequest(req);

            shareCallBack.onSuccess();
        } catch (Exception e) {
            shareCallBack.onError(SHARE_FAILED_MSG);
            e.printStackTrace();
        }
    }

    /**
     * The reason passed to onError is always one of the three message constants declared above.
     */
    public interface ShareCallBack {
        void onError(String reason);

        void onSuccess();
    }
}
