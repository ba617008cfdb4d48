package com.braronix.madou.bean.activity;

public class MessageCountBean {
    private String views_num;
    private String count;

    public String getViews_num() {
        return views_num;
    }

    public String getCount() {
        return count;
    }
}
