/*
 * Adapter over the download library's listener in which every callback is an empty default, so
 * subclasses override only what they need. onFinish hands off to onFileDownloaded. The no-argument
 * constructor passes a null tag.
 */
package download.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * <pre>
 * class：
 *      文件下载回调
 *
 * </pre>
 */
public abstract class FileDownloadCallback extends DownloadListener {

    public FileDownloadCallback() {
        this(null);
    }

    public FileDownloadCallback(Object tag) {
        super(tag);
    }

    @Override
    public void onStart(Progress progress) {
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onFinish(File file, Progress progress) {
        // A subclass that overrides onFinish skips onFileDownloaded unless it calls super.
        onFileDownloaded(file, progress);
    }

    /**
     * 文件下载完成
     */
    public void onFileDownloaded(File file, Progress progress) {
    }

    @Override
    public void onError(Progress progress) {
    }

    @Override
    public void onRemove(Progress progress) {
    }
}
