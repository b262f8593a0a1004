/*
 * Stores scan results in ScanDatabase and keeps their files on disk in step with the records. New
 * results are built from a saved bitmap or path plus the launch TmpData. The update helpers each
 * replace one stored path, delete the file it replaces and stamp the record. Results whose type is
 * in excludedTypes are built and returned but never inserted or updated. Tags are kept as one
 * "|"-joined string, and the store is trimmed using MAX_STORED_RESULTS.
 */
package com.smart.scan.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.smart.scan.dao.ScanDatabase;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dao.WrongNoteBean;
import com.smart.scan.lib.utils.ImageCacheWriter;
import com.smart.scan.library.util.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanDataManager {
    /**
     * Checked against getFileName, which createResultFromPath fills from TmpData's type, so
     * "QUESTION_SEARCH" results stay out of the database.
     */
    private static final List<String> excludedTypes = new ArrayList<String>() {
        {
            add("QUESTION_SEARCH");
        }
    };
    /**
     * Passed to getScanResultsFrom by deleteExtraResults, which deletes every result that query
     * returns.
     */
    private static final int MAX_STORED_RESULTS = 200;

    public static List<ScanResultBean> getResultsExcludingTypes(String[] types) {
        return ScanDatabase.getInstance().getScanResultsExcluding(types);
    }

    /**
     * Joins with "|", so ["a","b"] gives "a|b". The separator test uses the builder length, so
     * leading empty tags add nothing: ["","b"] gives "b".
     */
    public static String joinTags(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String tag : list) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("|");
            }
            stringBuilder.append(tag);
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses joinTags. "a|b" gives the fixed-size list ["a","b"] from Arrays.asList, a string
     * without "|" gives a one-item list, and null or empty gives a new ArrayList. String.split
     * drops trailing empties, so "a|" yields ["a"].
     */
    public static List<String> splitTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return new ArrayList<>();
        }
        if (!tags.contains("|")) {
            return SingleItemList.of(tags);
        }
        return Arrays.asList(tags.split("\\|"));
    }

    public static List<ScanResultBean> getResultsByIds(String... ids) {
        return ScanDatabase.getInstance().getScanResultsIn(ids);
    }

    public static List<ScanResultBean> getAllResults() {
        return ScanDatabase.getInstance().getAllScanResults();
    }

    /**
     * Builds a title from extra (the group name) and ocrResult (the feature name). Extra "A" with
     * OCR "B" gives "A-B", an empty extra gives "B", and equal values are not repeated. When both
     * are empty, the content code is mapped by getTagDescription.
     */
    public static String getResultTitle(ScanResultBean scanResultBean) {
        if (scanResultBean == null) {
            return "";
        }
        String extra = scanResultBean.getExtra();
        if (!TextUtils.isEmpty(scanResultBean.getOcrResult()) && !TextUtils.equals(extra, scanResultBean.getOcrResult())) {
            extra = TextUtils.isEmpty(extra) ? scanResultBean.getOcrResult() : extra + "-" + scanResultBean.getOcrResult();
        }
        if (TextUtils.isEmpty(extra)) {
            extra = getTagDescription(scanResultBean.getContent());
        }
        return extra;
    }

    @Deprecated
    private static String getTagDescription(String content) {
        Log.d("ScanDataManager", "getTagDes: " + content);
        if (content == null) {
            return "";
        }
        switch (content) {
            case "HANDWRITE":
                return "\u64e6\u9664\u624b\u5199";
            case "HOMEWORK_EN_1":
            case "HOMEWORK_EN_2":
            case "HOMEWORK_EN_3":
            case "HOMEWORK_MATH":
                return "\u4f5c\u4e1a\u6279\u6539";
            case "DOC":
            case "PDF":
                return "\u6587\u4ef6\u8f6c\u6362";
            case "AREA":
                return "\u9762\u79ef\u6d4b\u91cf";
            case "CERT":
                return "\u8bc1\u4ef6\u626b\u63cf";
            case "FILE":
                return "\u6587\u4ef6\u626b\u63cf";
            case "WORD":
                return "\u6587\u5b57\u8bc6\u522b";
            case "COUNT":
                return "\u626b\u63cf\u8ba1\u6570";
            case "RECOG":
                return "\u62cd\u7167\u8bc6\u7269";
            case "TRANS":
                return "\u7ffb\u8bd1";
            default:
                return "";
        }
    }

    public static void deleteResult(ScanResultBean result) {
        if (result == null) {
            return;
        }
        // Deletes the files at all three stored paths (file path, category and tag), then the
        // record, then any wrong note found by the result's id.
        FileUtils.deleteFile(result.getFilePath());
        FileUtils.deleteFile(result.getCategory());
        FileUtils.deleteFile(result.getTag());
        ScanDatabase.getInstance().deleteScanResult(result);
        WrongNoteBean wrongNoteBean = ScanDatabase.getInstance().getWrongNote(result.getId());
        if (wrongNoteBean != null) {
            ScanDatabase.getInstance().deleteWrongNote(wrongNoteBean);
        }
    }

    public static void deleteExtraResults() {
        for (ScanResultBean result : ScanDatabase.getInstance().getScanResultsFrom(MAX_STORED_RESULTS)) {
            deleteResult(result);
        }
    }

    public static ScanResultBean replaceResultImage(ScanResultBean result, String filePath, int type) {
        return replaceResultImageOptionally(result, filePath, type, true);
    }

    public static ScanResultBean replaceResultImageOptionally(ScanResultBean result, String filePath, int type, boolean deleteOldFile) {
        if (result == null) {
            return null;
        }
        // The old file is deleted before the new path is checked. With deleteOldFile true, an
        // empty filePath still removes the old file, leaves the record unchanged and returns null.
        if (deleteOldFile && !TextUtils.equals(result.getFilePath(), filePath)) {
            FileUtils.deleteFile(result.getFilePath());
        }
        if (!TextUtils.isEmpty(filePath)) {
            result.setFilePath(filePath);
            result.setType(type);
            // Here and in every update helper, the size field gets the current time, so it changes
            // on each edit.
            result.setSize(System.currentTimeMillis());
            if (!excludedTypes.contains(result.getFileName())) {
                ScanDatabase.getInstance().updateScanResult(result);
            }
            return result;
        }
        return null;
    }

    /**
     * Only refreshes the size stamp; result must not be null because it is used at once.
     */
    public static void touchResult(ScanResultBean result) {
        result.setSize(System.currentTimeMillis());
        if (!excludedTypes.contains(result.getFileName())) {
            ScanDatabase.getInstance().updateScanResult(result);
        }
    }

    public static void setResultField(ScanResultBean result, String path) {
        if (result != null && !TextUtils.isEmpty(path)) {
            result.setCategory(path);
            result.setSize(System.currentTimeMillis());
            if (!excludedTypes.contains(result.getFileName())) {
                ScanDatabase.getInstance().updateScanResult(result);
            }
        }
    }

    public static ScanResultBean replaceResultAltImage(ScanResultBean result, String path) {
        if (result == null) {
            return null;
        }
        // Unlike replaceResultImage, there is no flag: the old category file is always deleted
        // when the path differs. On success the type is forced to 3.
        if (!TextUtils.equals(result.getCategory(), path)) {
            FileUtils.deleteFile(result.getCategory());
        }
        if (!TextUtils.isEmpty(path)) {
            result.setCategory(path);
            result.setType(3);
            result.setSize(System.currentTimeMillis());
            if (!excludedTypes.contains(result.getFileName())) {
                ScanDatabase.getInstance().updateScanResult(result);
            }
            return result;
        }
        return null;
    }

    public static ScanResultBean replaceResultThumbnail(ScanResultBean result, String path) {
        if (result == null) {
            return null;
        }
        // Same replace pattern for the tag path: a differing old file is deleted, and the new path
        // is stored only if it is non-empty.
        if (!TextUtils.equals(result.getTag(), path)) {
            FileUtils.deleteFile(result.getTag());
        }
        if (!TextUtils.isEmpty(path)) {
            result.setTag(path);
            result.setSize(System.currentTimeMillis());
            if (!excludedTypes.contains(result.getFileName())) {
                ScanDatabase.getInstance().updateScanResult(result);
            }
            return result;
        }
        return null;
    }

    public static ScanResultBean createResultFromFile(String filePath, TmpData tmpData, int type) {
        return createResultFromPath(filePath, System.currentTimeMillis(), tmpData, type);
    }

    /**
     * One timestamp fills createTime, updateTime and size. TmpData maps group type to content,
     * group name to extra, type to fileName, feature name to ocrResult, model to result, unit to
     * imageUrl and statistics type to folder. A null tmpData leaves fileName null, so the record
     * is still inserted. An empty path returns null without touching the database.
     */
    private static ScanResultBean createResultFromPath(String filePath, long time, TmpData tmpData, int type) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        ScanResultBean result = new ScanResultBean();
        result.setCreateTime(time);
        result.setUpdateTime(time);
        result.setSize(time);
        result.setFilePath(filePath);
        result.setType(type);
        if (tmpData != null) {
            result.setContent(tmpData.getGroupType());
            result.setExtra(tmpData.getGroupName());
            result.setFileName(tmpData.getType());
            result.setOcrResult(tmpData.getFeatureName());
            result.setResult(tmpData.getModel());
            result.setImageUrl(tmpData.getUnit());
            result.setFolder(tmpData.getStatisticsType());
        }
        if (!excludedTypes.contains(result.getFileName())) {
            ScanDatabase.getInstance().insertScanResult(result);
        }
        return result;
    }

    private static ScanResultBean createResultFromBitmap(Context context, Bitmap bitmap, long currentTimeMillis, TmpData tmpData, int type) {
        // A null context, as from a collected activity in SaveBitmapRunnable, gives null, and so
        // does an empty path from ImageCacheWriter.
        if (context == null || bitmap == null) {
            return null;
        }
        return createResultFromPath(ImageCacheWriter.saveBitmap(context, bitmap), currentTimeMillis, tmpData, type);
    }

    public static ScanResultBean saveBitmapAsResult(Context context, Bitmap bitmap, TmpData tmpData, int type) {
        return createResultFromBitmap(context, bitmap, System.currentTimeMillis(), tmpData, type);
    }

}
