/*
 * Declares the string values used to label statistic events, grouped into nested interfaces by
 * role: page names, event types, request flags, positions and action IDs. Every field is
 * implicitly public static final, so the values are compile-time constants. Column and AdSource
 * declare no values. Some values repeat across groups, such as "tool" in PageName and Type or
 * "close" in Position and ActionID, so a value alone does not show which group it came from.
 */
package com.smart.scan.utils.statistic;

public interface StatisticEventConfig {

    interface PageName {
        String PAGE_TOOL = "tool";
        String PAGE_WINDOW = "window";
        String PAGE_DOCUMENT = "document";
        String PAGE_MINE = "mine";
        String PAGE_LOGOUT = "logout";
        String PAGE_AUTO = "auto";
        String PAGE_PROMPT = "prompt";
        String PAGE_DESK = "desk";
        String PAGE_TEACH = "teach";
        String PAGE_BUTTON = "button";
        String PAGE_HOME = "home";
        String PAGE_START_PAGE = "startPage";
    }

    interface Column {

    }

    interface Type {
        String TYPE_ADD = "add";
        String TYPE_FILE_TAB = "file";
        String TYPE_WRONG_NOTES_TAB = "wrongnotes";
        String TYPE_TOOL_TAB = "tool";
        /**
         * The value is "teach", the same string as PageName.PAGE_TEACH, while the constant's name
         * says tutorial.
         */
        String TYPE_TUTORIAL_TAB = "teach";
        String TYPE_MINE_TAB = "mine";
        String TYPE_LOGIN = "login";
        String TYPE_RESET = "reset";
        String TYPE_HWAR = "hwar";
        String TYPE_EXPORT = "export";
        String TYPE_PAPER = "paper";
        String TYPE_CUSTOMER = "customer";
        String TYPE_CUSTOMER_ICON = "customericon";
        String TYPE_PIN_TUAN="pintuan";
        String TYPE_BANNER="banner";
        String TYPE_PREFERENTIAL="preferential";
        String TYPE_FEATURE="feature";
        String TYPE_VIP="vip";
        String TYPE_ARCORE = "arcore";
        String TYPE_SETTING = "setting";
        String TYPE_SHARE = "share";
        String TYPE_TAB = "tab";
        String TYPE_PAY="pay";
        String TYPE_OPT_UID="optuid";
        String TYPE_SCAN_TAB = "scan";

    }

    /**
     * The flags are the upper-case words as strings, not Java booleans, so any comparison against
     * them is a case-sensitive string comparison.
     */
    interface RequestType {
        String REQUEST_FALSE="FALSE";
        String REQUEST_TRUE="TRUE";
    }

    interface AdSource {

    }

    interface Position {
        String POS_CLOSE = "close";
        String POS_CALLCENTER = "callcenter";
        String POS_DOWNLOAD = "download";
    }

    interface ActionID {
        String ACTION_CLOSE="close";
        String ACTION_CLICK="click";
        String ACTION_FAIL="fail";
        String ACTION_REQUEST="request";
        String ACTION_OPEN="open";
        String ACTION_SHOW="show";
        String ACTION_SUCCESS="success";
        String ACTION_CANCEL="cancel";
    }
}
