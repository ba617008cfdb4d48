/*
 * Shows a fixed success text that points to the home page, through TipPopWindows.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.View;

public class MainChangeThreePopwindows extends TipPopWindows {
    public MainChangeThreePopwindows(Activity mContext, View parent) {
        super(mContext, parent, "开通成功，快去首页看看吧");
    }
}
