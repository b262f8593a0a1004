/*
 * An answer whose data is one page of T items together with its paging block.
 */
package com.smart.scan.library.http.bean;

public class PageListResponse<T> extends Response<PageListBean<T>> {
}
