package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;

/**
 * Unlock a contact with one of the free unlocks left; confirm hands on the contact type ("wx" / "qq").
 */
public class UserQQPopWiondow extends ConfirmPopWindows {
    String type;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public UserQQPopWiondow(Context mContext, View parent, String type, String unlock_money, int free_num, String total) {
        super(mContext, parent, "使用1次免费解锁，查看TA的" + ("wx".equals(type) ? "微信" : "QQ") + "\n剩余免费次数：" + free_num + "\n单次价格：" + unlock_money + " 钻石，余额：" + total + " 钻石");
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
