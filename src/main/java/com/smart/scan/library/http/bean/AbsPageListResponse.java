package com.smart.scan.library.http.bean;

/**
 * Answer whose data is a caller-defined page bean.
 */
public class AbsPageListResponse<P extends PageListBean<?>> extends Response<P> {
}
