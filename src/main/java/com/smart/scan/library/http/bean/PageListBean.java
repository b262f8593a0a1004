package com.smart.scan.library.http.bean;

/**
 * One page of a list answer; the paging calls read its paging block.
 */
public class PageListBean<T> {

	/**
	 * Has no setter, so it stays null unless the answer being read supplies a paging block.
	 */
	private PageBean page;

	public PageBean getPage() {
		return page;
	}
}
