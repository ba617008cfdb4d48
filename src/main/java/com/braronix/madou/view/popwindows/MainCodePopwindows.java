/*
 * Shows a fixed verification notice through TipPopWindows and calls closed() on MainCodeListener
 * whenever the popup is dismissed, whatever closes it. If no listener has been set yet, the
 * dismissal is not reported.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.View;

public class MainCodePopwindows extends TipPopWindows {
    MainCodeListener mainCodeListener;

    public void setMainCodeListener(MainCodeListener mainCodeListener) {
        this.mainCodeListener = mainCodeListener;
    }

    public MainCodePopwindows(Activity mContext, View parent) {
        super(mContext, parent, "您的账号还未完成认证，完成认证后可获得更多推荐");
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mainCodeListener != null) {
                    mainCodeListener.closed();
                }
            }
        });
    }

    /** Told when the popup closes. */
    public interface MainCodeListener {
        void closed();
    }
}
