// Stand-in for the upgrade2345 SDK: the delta patch step; only the members this app calls.
package com.upgrade2345.upgradecore.archive;

/**
 * Merges a delta patch with the installed package into a new package; the three paths come in the
 * implementation's order. Returns a status code.
 */
public interface IPatch {
    int patch(String path1, String path2, String path3);
}
