/*
 * Relabels ConfirmPopWindows' confirm button as 去充值. Confirming calls Tg_Listener.Onclick, and the
 * base class then closes the popup; cancel only closes.
 */
package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;

/**
 * The balance is short: shows the text; confirm leads to top-up.
 */
public class NoMoneyWiondow extends ConfirmPopWindows {
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public NoMoneyWiondow(Context mContext, View parent, String text) {
        super(mContext, parent, text);
        confirm_tv.setText("去充值");
    }

    @Override
    void confirmed() {
        // Called while the popup is still open; tg_listener has to be set before confirm is
        // tapped.
        tg_listener.Onclick();
    }

    public interface Tg_Listener {
        void Onclick();
    }
}
