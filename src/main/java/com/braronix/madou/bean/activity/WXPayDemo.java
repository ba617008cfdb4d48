package com.braronix.madou.bean.activity;

import com.braronix.madou.common.base.BaseBean;
import com.google.gson.annotations.SerializedName;

/** PAY_SIGN's answer for WeChat: the fields of a PayReq. */
public class WXPayDemo extends BaseBean<WXPayDemo.DataBean> {

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private long timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
