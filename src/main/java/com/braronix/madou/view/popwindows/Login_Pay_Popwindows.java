/*
 * Shows the price with a ¥ prefix, so "30" becomes "¥30", at the bottom of parent as soon as it is
 * built. Alipay reports 1 and WeChat reports 2 to Tg_Listener, and the popup closes after the
 * call. The listener must be set right after construction, before any tap.
 */
package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braronix.madou.R;

/** Pay type choice: Alipay reports 1, WeChat 2. */
public class Login_Pay_Popwindows extends BasePopWindows {
    TextView price_tv;
    TextView alipay_tv;
    TextView wechat_tv;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public Login_Pay_Popwindows(Context mContext, View parent, String price) {
        super(mContext, parent, R.layout.login_pay_popwindows);
        price_tv = contentView.findViewById(R.id.price_tv);
        alipay_tv = contentView.findViewById(R.id.alipay_tv);
        wechat_tv = contentView.findViewById(R.id.wechat_tv);
        price_tv.setText("¥" + price);
        alipay_tv.setOnClickListener(view -> {
            tg_listener.Onclick(1);
            dismiss();
        });
        wechat_tv.setOnClickListener(view -> {
            tg_listener.Onclick(2);
            dismiss();
        });
    }

    public interface Tg_Listener {
        void Onclick(int payType);
    }
}
