/*
 * Wraps a paged list request so it can fetch the following page or jump to a given page,
 * synchronously or by callback. Each parsed response stores its page bean, current page number and
 * context data. The next request derives its pending page from these values, and onPrepareParams
 * writes the page and context data into the parameters. enqueue keeps its callback so that
 * nextEnqueue can reuse it.
 */
package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.bean.AbsPageListResponse;
import com.smart.scan.library.http.bean.PageBean;
import com.smart.scan.library.http.bean.PageListBean;
import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

public class AbsPageCall<P extends PageListBean<?>> extends ProxyCall<AbsPageListResponse<P>>
		implements IPageCall<AbsPageListResponse<P>> {

	private int currentPageNumber;
	private int pendingPageNumber;
	private PageBean pageBean;
	private Callback<AbsPageListResponse<P>> callback;
	private String contextData;


	@Override
	protected void onPrepareParams(Map<String, String> params) {
		super.onPrepareParams(params);
		// While no page is pending (still zero), the first request goes out without page or
		// contextData parameters.
		if (pendingPageNumber > 0) {
			params.put("page", "" + pendingPageNumber);
			params.put("contextData", contextData);
		}
	}

	@Override
	protected AbsPageListResponse<P> parseResponse(ResponseBody body) throws ConvertException {
		AbsPageListResponse<P> absPageListResponse = super.parseResponse(body);
		P data = absPageListResponse.getData();
		if (data != null) {
			PageBean page = data.getPage();
			if (page != null) {
				pageBean = page;
				currentPageNumber = page.getNowPage();
				contextData = page.getContextData();
			}
		}
		return absPageListResponse;
	}

	public boolean hasMore() {
		return pageBean != null && pageBean.hasMore();
	}

	@Override
	public AbsPageListResponse<P> next() throws IOException, ConvertException {
		advancePage();
		return super.execute();
	}

	@Override
	public AbsPageListResponse<P> seek(int page, String contextData) throws IOException, ConvertException {
		setPendingPage(page);
		setContextData(contextData);
		return execute();
	}

	public void setContextData(String contextData) {
		this.contextData = contextData;
	}

	/**
	 * Clamped to at least 1, so callers see page 1 before any response has arrived.
	 */
	@Override
	public int currentPage() {
		return Math.max(currentPageNumber, 1);
	}

	@Override
	public void enqueue(@NonNull Callback<AbsPageListResponse<P>> callback) {
		this.callback = callback;
		super.enqueue(callback);
	}

	/**
	 * Does nothing until enqueue has stored a callback. next(callback) enqueues through super and
	 * does not replace the stored callback, while seek with a callback does replace it.
	 */
	@Override
	public void nextEnqueue() {
		if (callback != null) {
			next(callback);
		}
	}

	@Override
	public int pendingPage() {
		return Math.max(pendingPageNumber, 1);
	}

	@Override
	public void next(Callback<AbsPageListResponse<P>> callback) {
		advancePage();
		super.enqueue(callback);
	}

	@Override
	public void seek(int page, String contextData, Callback<AbsPageListResponse<P>> callback) {
		setPendingPage(page);
		setContextData(contextData);
		enqueue(callback);
	}

	/**
	 * The pending page is the current page plus one. Before any response the current page is 0, so
	 * page 1 is requested; after a response whose nowPage is 3, page 4 is requested.
	 */
	private void advancePage() {
		pendingPageNumber = currentPageNumber + 1;
	}

	private void setPendingPage(int page) {
		pendingPageNumber = page;
	}
}
