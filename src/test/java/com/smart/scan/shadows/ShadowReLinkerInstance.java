package com.smart.scan.shadows;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinkerInstance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The native library loader on the JVM: each Robolectric sandbox is a class loader of its own and
 * the JVM binds a native library to one loader, so a later sandbox loads a copy of the library
 * (from java.library.path) where a device process would load it once.
 */
@Implements(ReLinkerInstance.class)
public class ShadowReLinkerInstance {
    /**
     * The copy's path, made at most once; each later failed load uses the same copy.
     */
    private static String copy;

    @Implementation
    protected void loadLibrary(Context context, String library) throws IOException {
        try {
            System.loadLibrary(library);
        } catch (UnsatisfiedLinkError e) { // held by an earlier sandbox's class loader
            if (copy == null) {
                File lib = null;
                // System.mapLibraryName gives the platform's file name, such as "libfoo.so" for
                // "foo" on Linux.
                for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
                    lib = new File(dir, System.mapLibraryName(library));
                    if (lib.isFile()) break;
                }
                // The temp file keeps the library's file name at its end, after the "sandbox-"
                // prefix.
                File tmp = File.createTempFile("sandbox-", lib.getName());
                // Deleted when the JVM exits.
                tmp.deleteOnExit();
                copy = Files.copy(lib.toPath(), tmp.toPath(), StandardCopyOption.REPLACE_EXISTING).toString();
            }
            // The copy is a different file to the JVM, so this loader can bind it while the
            // original stays held by the earlier one.
            System.load(copy);
        }
    }
}
