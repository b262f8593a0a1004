/*
 * Lists the fully qualified names of the classes directly inside one package by scanning the test
 * class loader for that package's folder. Each resource found is either a plain directory, whose
 * file names are read, or a place inside a jar (marked by "!/"), whose entries are kept only when
 * they sit in that folder and not in a subfolder. Both paths hand names to addClass, which keeps
 * .class entries only and turns slash paths into dotted names, collecting them in one set so a
 * class seen twice is counted once.
 */
package com.smart.scan.shadows;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host's listing of the app's classes for ARouter: on a device it reads the APK's dex files,
 * here the route classes sit on the class path (folders and jars).
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        String dir = packageName.replace('.', '/') + "/";
        Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            // URL paths escape characters such as spaces as %20, so decoding gives a path the file
            // system accepts.
            String path = URLDecoder.decode(urls.nextElement().getPath(), StandardCharsets.UTF_8.name());
            int bang = path.indexOf("!/");
            if (bang < 0) {
                String[] files = new File(path).list();
                for (int i = 0; files != null && i < files.length; i++) {
                    addClass(classNames, dir + files[i]);
                }
                continue;
            }
            // For "file:/x/a.jar!/com/p/" the part before "!/" is "file:/x/a.jar", and taking that
            // URL's path leaves "/x/a.jar" for JarFile.
            try (JarFile jar = new JarFile(new URL(path.substring(0, bang)).getPath())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(dir) && name.indexOf('/', dir.length()) < 0) {
                        addClass(classNames, name);
                    }
                }
            }
        }
        return classNames;
    }

    private static void addClass(Set<String> classNames, String entry) {
        if (entry.endsWith(".class")) {
            classNames.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
        }
    }
}
