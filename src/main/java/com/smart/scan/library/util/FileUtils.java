/*
 * Static file helpers over java.io: existence checks, creation, recursive delete and copying. They
 * also read whole files or streams into memory, write bytes or UTF-8 text, check PNG headers,
 * guess MIME types from file names and hand an APK to the system installer. Several methods report
 * failure with false or null and print the stack trace. getFileSize, the byte readers and the
 * writers throw IOException instead.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写工具
 */
public class FileUtils {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    public static boolean fileExists(String path) {
        // An empty or null path counts as absent without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 创建文件，上级目录不存在时一并创建；文件已存在时返回 true
     */
    public static boolean createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        // The mkdirs result is ignored. If the parent still cannot be made, createNewFile throws
        // IOException and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 返回目录下的文件，目录不存在时创建
     */
    public static File getFile(String dir, String name) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Returns a File for dir/name without creating the file itself; only the directory is
        // made.
        return new File(dirFile, name);
    }

    /**
     * 删除文件或目录（含目录下所有文件）
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so recursion stops there. For a directory the
        // children are deleted first, because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Only this final delete decides the result, so a child that could not be removed makes
        // the directory report false.
        return file.delete();
    }

    /**
     * 路径最后一段作为文件名
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path;
        int end = name.length();
        // Trailing slashes are dropped first. So "/a/b/" gives "b", a path without a slash is
        // returned whole, and "///" gives an empty string.
        while (end > 0 && name.charAt(end - 1) == '/') {
            end--;
        }
        name = name.substring(0, end);
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static long getFileSize(File file) throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("file not found: " + file);
        }
        return file.length();
    }

    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Both streams close on exit, and dest is overwritten if it already exists.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads until the end of the stream in 8 KB chunks. The caller keeps ownership of in and must
     * close it.
     */
    public static byte[] streamToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    public static byte[] fileToBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return streamToBytes(in);
        }
    }

    public static byte[] pathToBytes(String path) throws IOException {
        return fileToBytes(new File(path));
    }

    /**
     * 读取文本文件，读取失败返回 null
     */
    public static String readFileText(String path) {
        try {
            // Any failure, including a null path or a missing file, yields null instead of an
            // exception.
            return new String(pathToBytes(path), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readAssetFile(Context context, String assetsPath) {
        try (InputStream in = context.getAssets().open(assetsPath)) {
            return new String(streamToBytes(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 写入文件，覆盖原有内容
     */
    public static void writeBytes(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    public static void writeText(String path, String text) throws IOException {
        // A null text writes an empty file, replacing any earlier content.
        writeBytes(path, text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 按文件头判断是否 PNG
     */
    public static boolean isPngFile(String path) {
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) != head.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        // Compares the first four bytes with the start of the PNG signature.
        return (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
    }

    /**
     * 按扩展名推断 MIME 类型，未知时为 application/octet-stream
     */
    public static String guessFileMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return DEFAULT_MIME_TYPE;
        }
        // Only the last path segment is passed, so the result depends on its extension as looked
        // up in the JDK's file-name map.
        String type = URLConnection.getFileNameMap().getContentTypeFor(getFileName(path));
        return TextUtils.isEmpty(type) ? DEFAULT_MIME_TYPE : type;
    }

    private static boolean isSameFile(File a, File b) {
        try {
            // Canonical paths resolve symbolic links and relative parts. If that fails, absolute
            // paths are compared instead.
            return a.getCanonicalFile().equals(b.getCanonicalFile());
        } catch (IOException e) {
            return a.getAbsoluteFile().equals(b.getAbsoluteFile());
        }
    }

    /**
     * 插件安装包的存放目录
     */
    public static String getInstallDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "plugins";
    }

    /**
     * 把插件安装包复制到安装目录，再交给系统安装器安装
     */
    public static void installPlugin(Context context, String apkPath, String installDir) {
        File apk = new File(apkPath);
        if (!TextUtils.isEmpty(installDir)) {
            File dest = new File(installDir, apk.getName());
            // The copy is skipped when the APK already is the destination, because opening a
            // FileOutputStream on the source would truncate it before it is read. If copying
            // fails, the original path is installed instead.
            if (!isSameFile(apk, dest) && copyFile(apk, dest)) {
                apk = dest;
            }
        }
        Uri uri = FileProviderUtils.getUriForPath(context, apk.getAbsolutePath());
        // A null URI from FileProviderUtils ends the method without starting anything.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
