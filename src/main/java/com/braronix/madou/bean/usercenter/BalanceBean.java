package com.braronix.madou.bean.usercenter;

/**
 * The BALANCE answer: the diamonds the user holds.
 */
public class BalanceBean {
    private String total;

    public String getTotal() {
        return total;
    }
}
