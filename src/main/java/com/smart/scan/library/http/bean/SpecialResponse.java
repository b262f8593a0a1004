/*
 * An answer whose data is a SpecialBean page, read like PageListResponse.
 */
package com.smart.scan.library.http.bean;

public class SpecialResponse<T, B, TO> extends Response<SpecialBean<T, B, TO>> {
}
