package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;

/**
 * Sign up to a need: shows how many sign-ups are left today.
 */
public class SkilTruelPopWiondow extends ConfirmPopWindows {
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public SkilTruelPopWiondow(Context mContext, View parent, int num) {
        super(mContext, parent, "今日还可报名 " + num + " 次，确定报名吗？");
    }

    @Override
    void confirmed() {
        tg_listener.Onclick();
    }

    public interface Tg_Listener {
        void Onclick();
    }
}
