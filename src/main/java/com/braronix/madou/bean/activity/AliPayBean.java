package com.braronix.madou.bean.activity;

import com.braronix.madou.common.base.BaseBean;

/** PAY_SIGN's answer for Alipay: data is the signed order string for PayTask.payV2. */
public class AliPayBean extends BaseBean<String> {
}
