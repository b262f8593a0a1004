/*
 * Loads native libraries through ReLinker after giving an optional per-call checker and then a
 * global checker the chance to claim the library. Any throwable, including one from a checker, is
 * passed first to the per-call handler and then to the global handler. If neither returns true, it
 * is rethrown as SoLoadError.
 */
package com.smart.scan.library.util;

import com.getkeepsafe.relinker.ReLinker;
import com.smart.scan.library.util.exception.SoLoadError;

import java.util.HashSet;

public class MySoLoader {
    private static LoaderHandler errorHandler;
    private static LoadChecker checker;

    /**
     * A handler returning true swallows the error; otherwise the next handler is tried, and the
     * last step throws.
     */
    private static void handleError(LoaderHandler handler, Throwable e) {
        if (handler != null) {
            if (handler.onError(e)) {
                return;
            }
        }
        if (errorHandler != null) {
            if (errorHandler.onError(e)) {
                return;
            }
        }
        throw new SoLoadError(e);
    }

    public static void loadLibrary(LoadChecker loadChecker, String libName, LoaderHandler handler) {
        try {
            // The per-call checker runs before the global one; the first to claim the library
            // skips ReLinker entirely.
            if (loadChecker != null) {
                boolean handled = loadChecker.tryHandle(libName);
                if (handled) {
                    return;
                }
            }

            if (checker != null) {
                boolean handled = checker.tryHandle(libName);
                if (handled) {
                    return;
                }
            }
            // Loads through AppInfo's context, so that context must already be set.
            ReLinker.force()
                    .loadLibrary(AppInfo.getAppContext(), libName);
        } catch (Throwable e) {
            handleError(handler, e);
        }

    }

    public static void loadLibrary(String libName) {
        loadLibrary(libName, null);
    }

    public static void loadLibrary(String libName, LoaderHandler handler) {
        loadLibrary(null, libName, handler);
    }

    public static void setErrorHandler(LoaderHandler handler) {
        errorHandler = handler;
    }

    public static void setChecker(LoadChecker loadChecker) {
        checker = loadChecker;
    }

    public interface LoaderHandler {
        boolean onError(Throwable e);
    }

    /**
     * Remembers each library it has claimed, so handles() is called once per claimed name and
     * again each time for names it refused.
     */
    public static abstract class LoadChecker {
        private HashSet<String> loadedLibs = new HashSet<>();

        boolean tryHandle(String libName) {
            if (loadedLibs.contains(libName)) {
                return true;
            }
            if (handles(libName)) {
                loadedLibs.add(libName);
                return true;
            }
            return false;
        }

        protected abstract boolean handles(String libName);
    }
}
