package com.smart.scan.library.http.bean;

/**
 * Page bean of the special list answers; only its paging block is read here.
 */
public class SpecialBean<T, B, TO> extends PageListBean<T> {
}
