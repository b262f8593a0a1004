/*
 * Paged request like PageCall, but for SpecialResponse data, and it does not implement IPageCall.
 * Each send writes the page number and context token, and each parsed response records the
 * server's page and new token. fetchNext and next request the page after the last one loaded. seek
 * and seekAndExecute jump to a given page and token. The callback passed to enqueue or seek is
 * stored for nextEnqueue. All paging state lives on the instance.
 */
package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.bean.PageBean;
import com.smart.scan.library.http.bean.SpecialBean;
import com.smart.scan.library.http.bean.SpecialResponse;
import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

public class SpecialCall<T, B, TO> extends ProxyCall<SpecialResponse<T, B, TO>> {

    /**
     * Page to send next; zero or less means the page fields are left out.
     */
    private int nextPage;
    private int loadedPage;
    private String contextData;
    private Callback<SpecialResponse<T, B, TO>> pendingCallback;

    private void advancePage() {
        // Counts from the page the server last reported; a reported page 5 makes the next request
        // ask for 6.
        nextPage = loadedPage + 1;
    }

    private void setNextPage(int page) {
        nextPage = page;
    }

    @Override
    protected void onPrepareParams(Map<String, String> params) {
        super.onPrepareParams(params);
        // A fresh call has nextPage 0, so its first send carries no paging fields.
        if (nextPage > 0) {
            params.put("page", "" + nextPage);
            params.put("contextData", contextData);
        }
    }

    @Override
    protected SpecialResponse<T, B, TO> parseResponse(ResponseBody responseBody) throws ConvertException {
        SpecialResponse<T, B, TO> response = super.parseResponse(responseBody);
        SpecialBean<T, B, TO> data = response.getData();
        if (data != null) {
            PageBean page = data.getPage();
            if (page != null) {
                // Paging state changes only when both data and page are present in the response.
                loadedPage = page.getNowPage();
                contextData = page.getContextData();
            }
        }
        return response;
    }

    public SpecialResponse<T, B, TO> fetchNext() throws IOException, ConvertException {
        advancePage();
        return super.execute();
    }

    public void setContextData(String contextData) {
        this.contextData = contextData;
    }

    public void seekAndExecute(int page, String contextData) throws IOException, ConvertException {
        setNextPage(page);
        setContextData(contextData);
        // The parsed response is discarded; only the page state recorded while parsing remains,
        // and it can be read through currentPage.
        execute();
    }

    public int currentPage() {
        // Never below 1, even before any response has been parsed.
        return Math.max(loadedPage, 1);
    }

    @Override
    public void enqueue(@NonNull Callback<SpecialResponse<T, B, TO>> callback) {
        pendingCallback = callback;
        super.enqueue(callback);
    }

    public void next(Callback<SpecialResponse<T, B, TO>> callback) {
        advancePage();
        // This bypasses the overriding enqueue, so the stored callback for nextEnqueue stays the
        // same.
        super.enqueue(callback);
    }

    public void nextEnqueue() {
        Callback<SpecialResponse<T, B, TO>> cb = pendingCallback;
        // Does nothing if neither enqueue nor seek has stored a callback.
        if (cb != null) {
            next(cb);
        }
    }

    public int pendingPage() {
        return Math.max(nextPage, 1);
    }

    public void seek(int page, String contextData, Callback<SpecialResponse<T, B, TO>> callback) {
        setNextPage(page);
        setContextData(contextData);
        // This goes through the overriding enqueue, so the callback becomes the one nextEnqueue
        // reuses.
        enqueue(callback);
    }
}
