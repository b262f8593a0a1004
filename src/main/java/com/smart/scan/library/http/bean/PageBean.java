/*
 * hasMore is true while the current page is below the total, so page 2 of 3 gives true and page 3
 * of 3 gives false.
 */
package com.smart.scan.library.http.bean;

/**
 * Paging block of a list answer.
 */
public class PageBean {

	private int nowPage;
	private int totalPage;
	private String contextData;

	public int getNowPage() {
		return nowPage;
	}

	public String getContextData() {
		return contextData;
	}

	public boolean hasMore() {
		return nowPage < totalPage;
	}
}
