/*
 * Paged request built on ProxyCall. Each send writes the page number and a context token into the
 * request fields. Each parsed response records the page the server reports and its new context
 * token. next and nextEnqueue ask for the page after the last one loaded, and seek jumps to a
 * given page and token. The callback passed to enqueue or seek is stored so nextEnqueue can reuse
 * it. The paging state lives on the instance and is shared by every call made on it.
 */
package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.bean.PageBean;
import com.smart.scan.library.http.bean.PageListBean;
import com.smart.scan.library.http.bean.PageListResponse;
import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

public class PageCall<T> extends ProxyCall<PageListResponse<T>> implements IPageCall<PageListResponse<T>> {

    /**
     * Page to send next; zero or less means no page fields are added.
     */
    private int nextPage;
    private int loadedPage;
    private String contextData;
    private Callback<PageListResponse<T>> pendingCallback;

    private void advancePage() {
        // Counts from the page the server last reported, not from the last request; for example,
        // after a response reporting page 3, nextPage becomes 4.
        nextPage = loadedPage + 1;
    }

    private void setNextPage(int page) {
        nextPage = page;
    }

    private void setContextData(String contextData) {
        this.contextData = contextData;
    }

    @Override
    protected void onPrepareParams(Map<String, String> params) {
        super.onPrepareParams(params);
        // A new call leaves nextPage at 0, so its first send carries no page or contextData
        // fields.
        if (nextPage > 0) {
            params.put("page", "" + nextPage);
            params.put("contextData", contextData);
        }
    }

    @Override
    protected PageListResponse<T> parseResponse(ResponseBody responseBody) throws ConvertException {
        PageListResponse<T> response = super.parseResponse(responseBody);
        PageListBean<T> data = response.getData();
        if (data != null) {
            PageBean page = data.getPage();
            if (page != null) {
                // These are updated only when both data and page are present, so a response
                // without paging info keeps the last known page and token.
                loadedPage = page.getNowPage();
                contextData = page.getContextData();
            }
        }
        return response;
    }

    @Override
    public PageListResponse<T> next() throws IOException, ConvertException {
        advancePage();
        return super.execute();
    }

    @Override
    public PageListResponse<T> seek(int page, String contextData) throws IOException, ConvertException {
        setNextPage(page);
        setContextData(contextData);
        return execute();
    }

    @Override
    public int currentPage() {
        // Returns at least 1, so before any response is parsed it reports page 1.
        return Math.max(loadedPage, 1);
    }

    @Override
    public void enqueue(@NonNull Callback<PageListResponse<T>> callback) {
        // Stored so nextEnqueue can reuse it; a plain next(callback) does not replace it.
        pendingCallback = callback;
        super.enqueue(callback);
    }

    @Override
    public void nextEnqueue() {
        Callback<PageListResponse<T>> cb = pendingCallback;
        // Does nothing if enqueue or seek has never been given a callback.
        if (cb != null) {
            next(cb);
        }
    }

    @Override
    public int pendingPage() {
        return Math.max(nextPage, 1);
    }

    @Override
    public void next(Callback<PageListResponse<T>> callback) {
        advancePage();
        super.enqueue(callback);
    }

    @Override
    public void seek(int page, String contextData, Callback<PageListResponse<T>> callback) {
        setNextPage(page);
        setContextData(contextData);
        // This goes through the overriding enqueue, so the callback also becomes the one
        // nextEnqueue uses.
        enqueue(callback);
    }
}
