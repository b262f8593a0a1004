/*
 * Callbacks a presenter uses to deliver document lists, group lists and the total document count
 * to the screen.
 */
package com.smart.scan.homepage.document.view;

import app.document.group.DocumentGroup;
import app.document.group.ScanResultWrapper;

import java.util.List;

public interface DocumentView {

    void onDataChange(List<ScanResultWrapper> list, boolean samePath, String nodePath);

    void onGroupChange(List<DocumentGroup> groups);

    void totalSizeChange(int total);
}
