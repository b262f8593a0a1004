/*
 * Extracts a zip file into a directory by streaming entries from a ZipInputStream, creating parent
 * folders as needed and collecting the names of the entries written. Entries whose resolved path
 * leaves the target directory are skipped, and any I/O error ends extraction with null.
 */
package com.smart.scan.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip
 */
public class ZipUtils {

    /**
     * 解压到目录，返回解压出的文件相对该目录的路径；失败返回 null。
     * 指向目录之外的条目被跳过。
     */
    public static List<String> unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        List<String> result = new ArrayList<>();
        byte[] buffer = new byte[8192];
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator makes the prefix check exact: "/data/out" would otherwise
            // also match "/data/output/x".
            String destPath = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // The canonical path resolves ".." and symbolic links, so an entry such as "../x"
                // lands outside destPath and is skipped.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    // Reading from the ZipInputStream returns -1 at the end of the current entry,
                    // not the archive, so each entry is copied into its own file.
                    while ((len = zin.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
                result.add(entry.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
}
