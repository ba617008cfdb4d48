package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;

/**
 * Verification is needed before the action named by text; confirm hands on the type it was opened with.
 */
public class TrueRePopWiondow extends ConfirmPopWindows {
    int type;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public TrueRePopWiondow(Context mContext, View parent, int type, String text) {
        super(mContext, parent, "完成真人认证后才能" + text);
        this.type = type;
        confirm_tv.setText("去认证");
    }

    @Override
    void confirmed() {
        tg_listener.Onclick(type);
    }

    public interface Tg_Listener {
        void Onclick(int type);
    }
}
