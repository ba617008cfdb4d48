package com.braronix.madou.common.api;

/**
 * The server's endpoints. Its base address is the setting madou.server (this machine by default).
 */
public class URLs {
    public static final String BASE = System.getProperty("madou.server", "http://localhost:8765");

    public static final String CHANGE_USER = BASE + "/api/change_user";
    public static final String GETUSER_INFO = BASE + "/api/getuser_info";
    public static final String CHECKCOUNT = BASE + "/api/checkcount";
    public static final String BUYMEMBER = BASE + "/api/buymember";
    public static final String MAINCHANGE = BASE + "/api/mainchange";
    public static final String GIFT_LIST = BASE + "/api/gift_list";
    public static final String FEEDBACK = BASE + "/api/feedback";
    public static final String OTHERLOGIN = BASE + "/api/otherlogin";
    public static final String PAY_SIGN = BASE + "/api/pay_sign";
    public static final String BALANCE = BASE + "/api/balance";
    public static final String UNLOCK = BASE + "/api/unlock";
    public static final String INVITEUPDATE = BASE + "/api/inviteupdate";
    public static final String INVITESIGN = BASE + "/api/invitesign";
    public static final String CATE_SCREEN = BASE + "/api/cate_screen";
}
