package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;

/**
 * Shows a skill message; confirm hands on the type when a listener is set, and closes.
 */
public class SkillPopWiondow extends ConfirmPopWindows {
    int type;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public SkillPopWiondow(Context mContext, View parent, int type, String text) {
        super(mContext, parent, text);
        this.type = type;
    }

    @Override
    void confirmed() {
        if (tg_listener != null) {
            tg_listener.Onclick(type);
        }
    }

    public interface Tg_Listener {
        void Onclick(int type);
    }
}
