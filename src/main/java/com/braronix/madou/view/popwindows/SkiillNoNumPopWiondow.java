package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;

/**
 * Unlock a contact for its price in diamonds (no free unlocks left); confirm hands on the contact type.
 */
public class SkiillNoNumPopWiondow extends ConfirmPopWindows {
    String type;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public SkiillNoNumPopWiondow(Context mContext, View parent, String type, String unlock_money, int free_num, String total) {
        super(mContext, parent, "解锁TA的" + ("wx".equals(type) ? "微信" : "QQ") + "需要 " + unlock_money + " 钻石\n余额：" + total + " 钻石，剩余免费次数：" + free_num);
        this.type = type;
        confirm_tv.setText("确定解锁");
    }

    @Override
    void confirmed() {
        tg_listener.Onclick(type);
    }

    public interface Tg_Listener {
        void Onclick(String type);
    }
}
