/*
 * Holds the standard Android ABI name strings and detects whether the current runtime runs as a
 * 64-bit process, by calling VMRuntime.getRuntime().is64Bit() through reflection.
 */
package com.smart.scan.library.util;

import java.lang.reflect.Method;

public class AbiUtils {
    public static final String ABI_ARMEABI = "armeabi";
    public static final String ABI_ARMEABI_V7A = "armeabi-v7a";
    public static final String ABI_ARM64_V8A = "arm64-v8a";
    public static final String ABI_X86 = "x86";
    public static final String ABI_MIPS = "mips";
    public static final String ABI_X86_64 = "x86_64";
    public static final String ABI_MIPS64 = "mips64";

    public static boolean is64BitRuntime() {
        // If any reflective step throws, the default of true is returned.
        boolean is64Bit = true;
        try {
            final Class<?> VMRuntime = Class.forName("dalvik.system.VMRuntime");
            final Method getRuntime = VMRuntime.getMethod("getRuntime");
            final Method is64Bit_ = VMRuntime.getMethod("is64Bit");
            is64Bit = (Boolean) is64Bit_.invoke(getRuntime.invoke(null));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return is64Bit;
    }
}
