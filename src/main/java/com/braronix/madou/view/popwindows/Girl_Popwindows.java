/*
 * Shows a fixed welcome text about real-person verification through TipPopWindows.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.View;

public class Girl_Popwindows extends TipPopWindows {
    public Girl_Popwindows(Activity mContext, View parent) {
        super(mContext, parent, "欢迎加入！完成真人认证后，你的资料会被更多人看到");
    }
}
