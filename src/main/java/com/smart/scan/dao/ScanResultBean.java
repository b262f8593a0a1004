/*
 * Carries one scan record with a type code taken from the TYPE_ constants, and moves it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, with the nullable id preceded by a presence byte. Getters and
 * setters expose the fields directly without validation.
 */
package com.smart.scan.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanResultBean implements Parcelable {

    /**
     * 拍照类型
     */
    public static final int TYPE_SCAN = 1;

    /**
     * 图片导入
     */
    public static final int TYPE_IMPORT = 2;

    /**
     *  OCR识别导入
     */
    public static final int TYPE_OCR = 3;

    /**
     * Boxed so that a missing id can be told apart from zero. The parcel stores it as a flag byte,
     * followed by the value only when it is present.
     */
    private Long id;
    private long createTime;
    private long updateTime;
    private long size;
    private String filePath;
    private String fileName;
    private String content;
    private String remark;
    private String result;
    private String imageUrl;
    private int type;
    private String category;
    private String tag;
    private String folder;
    private String ocrResult;
    private String extra;
    protected ScanResultBean(Parcel in) {
        // A zero flag byte means the id was null when written; any other value means a long
        // follows.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.size = in.readLong();
        this.filePath = in.readString();
        this.fileName = in.readString();
        this.content = in.readString();
        this.remark = in.readString();
        this.result = in.readString();
        this.imageUrl = in.readString();
        // type is read between imageUrl and category because writeToParcel writes it there. Moving
        // it on only one side would shift every field after it.
        this.type = in.readInt();
        this.category = in.readString();
        this.tag = in.readString();
        this.folder = in.readString();
        this.ocrResult = in.readString();
        this.extra = in.readString();
    }

    /**
     * Android rebuilds instances from a parcel through this static CREATOR field. newArray
     * supplies typed arrays of the requested length.
     */
    public static final Creator<ScanResultBean> CREATOR = new Creator<ScanResultBean>() {
        @Override
        public ScanResultBean createFromParcel(Parcel in) {
            return new ScanResultBean(in);
        }

        @Override
        public ScanResultBean[] newArray(int size) {
            return new ScanResultBean[size];
        }
    };

    /**
     * Sets every field in one call. The argument order matches the field declaration order, which
     * is also the parcel order.
     */
    public ScanResultBean(Long id, long createTime, long updateTime, long size, String filePath,
            String fileName, String content, String remark, String result, String imageUrl,
            int type, String category, String tag, String folder, String ocrResult,
            String extra) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.size = size;
        this.filePath = filePath;
        this.fileName = fileName;
        this.content = content;
        this.remark = remark;
        this.result = result;
        this.imageUrl = imageUrl;
        this.type = type;
        this.category = category;
        this.tag = tag;
        this.folder = folder;
        this.ocrResult = ocrResult;
        this.extra = extra;
    }

    /**
     * Leaves id and every string null and every number zero until set.
     */
    public ScanResultBean() {
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getRemark() {
        return remark;
    }

    public String getOcrResult() {
        return ocrResult;
    }


    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public Long getId() {
        return id;
    }

    public String getResult() {
        return result;
    }

    public String getCategory() {
        return category;
    }

    public long getCreateTime() {
        return createTime;
    }



    public String getFolderName() {
        return folder;
    }

    /**
     * Returns filePath, the same value as getFilePath. The folder field is read through
     * getFolderName instead.
     */
    public String getFolder() {
        return filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getFileName() {
        return fileName;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getSize() {
        return size;
    }

    public void setRemark(String markdown) {
        this.remark = markdown;
    }


    public void setResult(String result) {
        this.result = result;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOcrResult(String ocrResult) {
        this.ocrResult = ocrResult;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreateTime(long date) {
        this.createTime = date;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag byte lets the reader restore a null id, since writeLong cannot carry null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.size);
        dest.writeString(this.filePath);
        dest.writeString(this.fileName);
        dest.writeString(this.content);
        dest.writeString(this.remark);
        dest.writeString(this.result);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.type);
        dest.writeString(this.category);
        dest.writeString(this.tag);
        dest.writeString(this.folder);
        dest.writeString(this.ocrResult);
        dest.writeString(this.extra);
    }
}
