/*
 * Turns a WebView file-upload request into an Android intent, launches it from the attached
 * Activity, and hands the outcome back through whichever ValueCallback opened it. An openFor
 * method stores its callback and calls startFileChooser, which picks a capture or chooser intent
 * from the accept type and capture mode. The host Activity must then pass its result to
 * handleActivityResult, which answers and clears that callback. One lazily created instance keeps
 * the Activity, the pending callbacks and the expected camera file between those two calls.
 */
package com.smart.scan.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.smart.scan.library.compat.ToastCompat;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 选择文件
 */
public class FileChooser {

    /**
     * 文件选择请求码
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 444;


    /**
     * Held weakly so the shared instance does not keep a finished Activity alive; every use checks
     * for a cleared or destroyed Activity.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set by createImageCaptureIntent and cleared at each startFileChooser; handleActivityResult
     * falls back to it when a result has no Uri.
     */
    private String cameraFilePath;

    /**
     * handleActivityResult answers the strings callback first, then the Uri array, then this
     * single Uri, and clears only the one it answered.
     */
    private ValueCallback<Uri> uriCallback;

    private ValueCallback<String[]> stringsCallback;

    private ValueCallback<Uri[]> uriArrayCallback;

    /**
     * 是否已启动回退选择器
     */
    private boolean fallbackPending;

    /**
     * Becomes true after the first handled result and is not reset in this class.
     */
    private boolean resultReceived;

    private static FileChooser instance;

    private FileChooser() {
    }

    /**
     * The null check is repeated under the class lock so two racing callers do not both construct
     * an instance.
     */
    public static FileChooser getInstance() {
        if (null == instance) {
            synchronized (FileChooser.class) {
                if (null == instance) instance = new FileChooser();
            }
        }
        return instance;
    }

    /**
     * The next getInstance then builds a fresh instance with no pending callbacks.
     */
    public void release() {
        detach();
        instance = null;
    }

    /**
     * 绑定宿主 Activity
     */
    public void attach(Activity activity) {
        // Any earlier Activity is dropped first, so only the newest one is used.
        detach();
        this.activityRef = new WeakReference<>(activity);
    }

    public void detach() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    private Intent createImageCaptureIntent() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Photos are written to DCIM/browser-photos and named after System.currentTimeMillis().
        File destDir = new File(dir.getAbsolutePath() + File.separator + "browser-photos");
        // noinspection ResultOfMethodCallIgnored
        destDir.mkdirs();
        // The path is remembered so handleActivityResult can pick up the photo when the camera
        // returns no Uri.
        cameraFilePath = destDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        return i;
    }

    private Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createAudioCaptureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * The initial intents appear as extra choices; callers put the main target into EXTRA_INTENT
     * afterwards.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择要上传的文件");
        return chooser;
    }

    private Intent createContentIntent(String acceptType) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        return i;
    }

    /**
     * Offers any openable file plus photo, video and sound capture; because the photo intent is
     * built here, cameraFilePath is set for this chooser too.
     */
    private Intent createGeneralChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent chooser = createChooserIntent(createImageCaptureIntent(), createVideoCaptureIntent(), createAudioCaptureIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return chooser;
    }

    /**
     * 启动 Activity，失败时尝试回退
     */
    private void launchIntent(Intent intent) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // If no app handles the intent, the general chooser is tried; if that also fails, a short
        // toast is shown.
        try {
            activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException ignore) {
            // 回退：弹出通用选择器
            try {
                // Set before launching so a cancel of the fallback chooser is recognised and the
                // callback is answered with no result.
                fallbackPending = true;
                Intent fallback = createGeneralChooserIntent();
                activity.startActivityForResult(fallback, FILE_CHOOSER_REQUEST_CODE);
            } catch (ActivityNotFoundException e2) {
                ToastCompat.showShort("文件上传功能已停用");
            }
        }
    }

    void startFileChooser(String acceptType, String capture) {
        if (acceptType == null) acceptType = "";
        String[] acceptTypes = acceptType.split(";");
        String singleType = acceptTypes[0];
        // capture 为 filesystem 时，从 accept 参数中解析 capture=xxx
        String captureType = (capture != null && capture.length() > 0) ? capture : "filesystem";
        if (capture != null && capture.equals("filesystem")) {
            for (String type : acceptTypes) {
                String[] split = type.split("=");
                if (split.length == 2 && TextUtils.equals("capture", split[0])) {
                    captureType = split[1];
                }
            }
        }
        // 重置相机路径
        cameraFilePath = null;
        // With the path cleared, the video and audio branches leave it null, so a result without a
        // Uri is never matched to a photo from an earlier request.
        if (TextUtils.equals(singleType, "image/*")) {
            if (TextUtils.equals(captureType, "camera")) {
                launchIntent(createImageCaptureIntent());
                return;
            }
            Intent chooser = createChooserIntent(createImageCaptureIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, createContentIntent("image/*"));
            launchIntent(chooser);
        } else if (TextUtils.equals(singleType, "video/*")) {
            if (TextUtils.equals(captureType, "camcorder")) {
                launchIntent(createVideoCaptureIntent());
                return;
            }
            Intent chooser = createChooserIntent(createVideoCaptureIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, createContentIntent("video/*"));
            launchIntent(chooser);
        } else if (TextUtils.equals(singleType, "audio/*")) {
            if (TextUtils.equals(captureType, "microphone")) {
                launchIntent(createAudioCaptureIntent());
                return;
            }
            Intent chooser = createChooserIntent(createAudioCaptureIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, createContentIntent("audio/*"));
            launchIntent(chooser);
        } else {
            Intent chooser = createGeneralChooserIntent();
            launchIntent(chooser);
        }
    }

    String getCameraFilePath() {
        return cameraFilePath;
    }

    /**
     * 处理来自宿主 Activity 的回调
     */
    public void handleActivityResult(int resultCode, Intent data) {
        // fallback 被取消
        if (resultCode == Activity.RESULT_CANCELED && fallbackPending) {
            fallbackPending = false;
        }
        // Only a RESULT_OK result is read for a Uri.
        Uri uri = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
        // A result without a Uri is taken as a camera capture, but only if the file was
        // actually written.
        if (uri == null && cameraFilePath != null) {
            // 相机拍照，补充媒体库扫描
            File file = new File(cameraFilePath);
            // When the photo file exists it is returned even if the result code was a cancel, and
            // the scan broadcast makes it known to the media store.
            if (file.exists()) {
                uri = Uri.fromFile(file);
                Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scan.setData(uri);
                Activity activity = activityRef == null ? null : activityRef.get();
                if (activity != null && !activity.isDestroyed()) {
                    activity.sendBroadcast(scan);
                }
            }
        }
        if (stringsCallback != null) {
            if (uri != null) {
                String[] results = new String[]{uri.toString()};
                stringsCallback.onReceiveValue(results);
            } else {
                stringsCallback.onReceiveValue(null);
            }
            stringsCallback = null;
        } else if (uriArrayCallback != null) {
            if (uri != null) {
                uriArrayCallback.onReceiveValue(new Uri[]{uri});
            } else {
                uriArrayCallback.onReceiveValue(null);
            }
            uriArrayCallback = null;
        } else {
            uriCallback.onReceiveValue(uri);
            uriCallback = null;
        }
        // A fallback that ended normally no longer counts as pending.
        resultReceived = true;
        fallbackPending = false;
    }

    boolean isResultReceived() {
        return resultReceived;
    }


    /**
     * While an earlier Uri-array request is waiting, the new call is ignored and its callback is
     * not answered; openForUri and openForStrings guard their own kinds the same way.
     */
    public void openForUriArray(ValueCallback<Uri[]> filePathCallback, String acceptTypes, String capture) {
        if (uriArrayCallback != null) {
            return;
        }
        uriArrayCallback = filePathCallback;
        startFileChooser(acceptTypes, capture);
    }

    void openForUri(ValueCallback<Uri> filePathCallback, String acceptTypes, String capture) {
        if (uriCallback != null) {
            return;
        }
        uriCallback = filePathCallback;
        startFileChooser(acceptTypes, capture);
    }

    void openForStrings(ValueCallback<String[]> filePathCallback, String acceptType, String capture) {
        if (stringsCallback != null) {
            return;
        }
        stringsCallback = filePathCallback;
        startFileChooser(acceptType, capture);
    }
}
