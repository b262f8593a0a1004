// Stand-in for the usercenter2345 sign-in SDK's User: only the members this app calls.
package com.usercenter2345.library1.model;

/**
 * The signed-in account as the sign-in service knows it.
 */
public class User {
    private final int passid;
    private final String phone;
    private final String avatar;

    public User(int passid, String phone, String avatar) {
        this.passid = passid;
        this.phone = phone;
        this.avatar = avatar;
    }

    public int getPassid() {
        return passid;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }
}
