// Stand-in for the usercenter2345 sign-in SDK's UcLoginType: only the members this app calls.
package com.usercenter2345.library1.model;

public enum UcLoginType {
    PHONE,
    WX
}
