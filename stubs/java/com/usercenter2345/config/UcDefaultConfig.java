// Stand-in for the usercenter2345 sign-in SDK's UcDefaultConfig: only the members this app calls.
package com.usercenter2345.config;

import com.usercenter2345.library1.model.UcLoginType;

import java.util.List;

/**
 * The SDK settings, set in a chain. The stand-in talks to no service and has one plain login
 * screen, so it reads only the last signed-in phone (to fill the phone field); the rest is taken
 * and left unused.
 */
public class UcDefaultConfig {
    private String mobile = "";

    public UcDefaultConfig setUserCenterInfo(String mid, String aes, String aesIv, String key) {
        return this;
    }

    public UcDefaultConfig setUserInfoV4(String mobile, String syncCode, String fp, String ticket) {
        this.mobile = mobile == null ? "" : mobile;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public UcDefaultConfig setUiOptions(UiOption uiOption) {
        return this;
    }

    public UcDefaultConfig setAppChannel(String channel) {
        return this;
    }

    public UcDefaultConfig setLogEnable(boolean enable) {
        return this;
    }

    public UcDefaultConfig setFastVerifyEnable(boolean enable) {
        return this;
    }

    public UcDefaultConfig setNeedRequestPermission(boolean need) {
        return this;
    }

    public UcDefaultConfig setLoginType(List<UcLoginType> loginTypes) {
        return this;
    }

    public UcDefaultConfig setWeChatId(String weChatId) {
        return this;
    }

    public UcDefaultConfig setAutoRequest(boolean autoRequest) {
        return this;
    }

    /**
     * Looks of the login screen; the stand-in's screen keeps its own.
     */
    public static class UiOption {
        public UiOption setButtonTextColor(int color) {
            return this;
        }

        public UiOption setNeedLoginBackIcon(boolean need) {
            return this;
        }

        public UiOption setTitleAlignLeft(boolean alignLeft) {
            return this;
        }
    }
}
