/*
 * Shows a fixed age-suitability notice through the tip popup, whose close button dismisses it.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.View;

public class TeenagerPopwiondows extends TipPopWindows {
    public TeenagerPopwiondows(Activity mContext, View parent) {
        super(mContext, parent, "适龄提示：本应用适合12岁以上用户使用，未成年人请在家长陪同下使用");
    }
}
