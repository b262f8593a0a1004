/*
 * Converts images between files, byte arrays, Base64 strings, Drawables and Bitmaps, and measures
 * their sizes in bytes. Decoding goes through a byte array: decodeFile reads the file with
 * FileUtils and passes the bytes to bytesToBitmap, and decodeBase64 turns the text into bytes
 * before decoding. Encoding goes the other way, with a bitmap compressed to PNG before it becomes
 * a byte array or Base64 text. Most methods catch exceptions, print them and return null, an empty
 * string or 0 instead of throwing.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理
 */
public class ImageUtils {
    /**
     * 从文件解码Bitmap对象
     */
    public static Bitmap decodeFile(File imgFile){
        // Stays null if reading or decoding throws, or if the file yields no bytes.
        Bitmap bitmap = null;
        try {
            //1.将文件转化为二进制数组
            byte[] imgData = FileUtils.fileToBytes(imgFile);
            //2.将二进制数组转化为Bitmap对象
            bitmap = bytesToBitmap(imgData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从文件绝对路径解码bitmap对象
     */
    public static Bitmap decodeFile(String filePath){
        // The File constructor throws NullPointerException for a null path, and this overload does
        // not catch it.
        Bitmap bitmap = decodeFile(new File(filePath));
        return bitmap;
    }

    /**
     * 从Base64字符串中解码bitmap对象
     */
    public static Bitmap decodeBase64(String base64)
    {
        // TextUtils.isEmpty treats both null and "" as empty, so either returns null without
        // decoding.
        if (TextUtils.isEmpty(base64))
            return null;

        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64Codec.decodeBase64(base64);
            if (null != bytes && bytes.length > 0)
            {
                // decodeByteArray returns null when the bytes are not a supported image, so valid
                // Base64 that is not an image still gives null.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将bitmap转换成base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (null == bitmap) {
            return "";
        }

        String result = "";
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The output size depends
            // only on the pixel content.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            byte[] bytes = bos.toByteArray();
            // The DEFAULT flag wraps lines at 76 characters and appends a newline, so the returned
            // string contains line breaks.
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bos) {
                    bos.close();
                }
            } catch (Exception bose) {
                bose.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将bitmap转换成二进制
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }

        byte[] result = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // Uses the same PNG encoding as bitmapToBase64, so bitmapSize measures the compressed
            // PNG length.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            result = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != bos) {
                    bos.close();
                }
            } catch (Exception bose) {
                bose.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将二进制转成Bitmap对象
     */
    public static Bitmap bytesToBitmap(byte[] array){
        Bitmap bitmap = null;
        try {
            // A null or zero-length array skips decoding and yields null.
            if(null!=array && array.length > 0){
                bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载本地资源图标
     */
    public static Bitmap loadResourceBitmap(Context context, int id){
        // getDrawable throws Resources.NotFoundException for an unknown id, and that exception is
        // not caught here. drawableToBitmap only handles a null drawable.
        Drawable drawable = ContextCompat.getDrawable(context, id);
        return drawableToBitmap(drawable);
    }


    /**
     * 将drawable转化为Base64
     */
    public static String drawableToBase64(Drawable drawable){
        if(null == drawable){
            return "";
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        return bitmapToBase64(bitmap);
    }

    /**
     * drawable转化为bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
        if(null == drawable){
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Drawables with no natural size report -1 here. createBitmap rejects non-positive
            // sizes, and the exception is caught, so the method returns null.
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must be set before draw. Otherwise the drawable paints into whatever
            // bounds it already had, which may be empty or offset.
            drawable.setBounds(0, 0, drawableWidth, drawableHeight);
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 本地文件转base64字符串
     */
    public static String fileToBase64(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return "";
        byte[] data = null;
        try {
            data = FileUtils.pathToBytes(filePath);
            InputStream in = new FileInputStream(filePath);
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns "" when data was never assigned. Only IOException is caught, so other exceptions
        // propagate.
        return null == data ? "" : Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * bitmap占用空间大小
     */
    public static long bitmapSize(Bitmap bitmap){
        // Reports the PNG-compressed length, not the in-memory pixel buffer. For example, a
        // 100×100 ARGB_8888 bitmap holds 40,000 bytes of pixels but usually compresses to far
        // fewer.
        long size = 0;
        try {
            byte[] bytes=ImageUtils.bitmapToBytes(bitmap);
            size = byteSize(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * file占用空间大小
     */
    public static long fileSize(File file){
        long size = 0;
        try {
            // Returns 0 when getFileSize throws IOException.
            size = FileUtils.getFileSize(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * fileAbsolutePath占用空间大小
     */
    public static long fileSize(String fileAbsolutePath){
        long size = fileSize(new File(fileAbsolutePath));
        return size;
    }


    /**
     * byte占用空间大小
     */
    public static long byteSize(byte[] bytes){
        long size = 0;
        // A null array counts as 0 bytes.
        if(null==bytes){
            return size;
        }
        size = bytes.length;
        return size;
    }

}
