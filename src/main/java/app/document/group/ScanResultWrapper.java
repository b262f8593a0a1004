package app.document.group;

import com.smart.scan.dao.ScanResultBean;

/**
 * 扫描结果包装类
 */
public class ScanResultWrapper {
    public ScanResultBean result;
    /**
     * Starts false when wrapped and is set to true elsewhere once the result has been processed.
     */
    public boolean scanned;

    public ScanResultWrapper(ScanResultBean result) {
        this.scanned = false;
        this.result = result;
    }
}
