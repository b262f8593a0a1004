package app.document.group;

import com.smart.scan.dao.ScanResultBean;

/**
 * 扫描结果包装类
 */
public class ScanResultWrapper {
    public ScanResultBean result;
    /**
     * Whether the document is selected in the list; starts false when wrapped.
     */
    public boolean selected;

    public ScanResultWrapper(ScanResultBean result) {
        this.selected = false;
        this.result = result;
    }
}
