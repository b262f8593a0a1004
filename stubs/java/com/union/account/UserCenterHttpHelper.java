// Stand-in for the com.union.account UserCenterHttpHelper: only the members this app calls.
package com.union.account;

import android.content.Context;

/**
 * There is no login configuration service here: the login screen stand-in always offers the
 * phone sign-in, so nothing is fetched.
 */
public class UserCenterHttpHelper {
    public static void fetchLoginConfig(Context context, String mid) {
    }
}
