package com.braronix.madou.bean.activity;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftListBean {
    private int code;
    private ArrayList<DataBean> data;

    public int getCode() {
        return code;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
