// Stand-in for the archive-patcher delta applier: only the member this app calls.
package com.google.archivepatcher.applier;

import java.io.IOException;

/**
 * Would merge a delta patch into the installed package to give the new one. The patch format is
 * not rebuilt here (the upgrade check never offers a delta), so every call fails with an
 * IOException and writes nothing.
 */
public final class DeltaApplier {
    private DeltaApplier() {
    }

    /**
     * Takes the three file paths of the app's patch step, in its order.
     */
    public static void applyDelta(String path1, String path2, String path3) throws IOException {
        throw new IOException("delta patches are not supported: " + path1 + ", " + path2 + ", " + path3);
    }
}
