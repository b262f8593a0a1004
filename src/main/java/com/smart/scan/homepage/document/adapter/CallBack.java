package com.smart.scan.homepage.document.adapter;

import com.smart.scan.dao.ScanResultBean;

/**
 * What the document list asks of its owner: delete the marked rows, refresh the selection count,
 * and keep a renamed record.
 */
public interface CallBack {
    void delete();

    /**
     * Takes no arguments; the owner recounts the selection itself.
     */
    void selectedStatusChange();

    void update(ScanResultBean bean);
}
