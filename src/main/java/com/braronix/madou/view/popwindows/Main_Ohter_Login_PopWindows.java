package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.braronix.madou.R;

/**
 * Other ways to log in: QQ is item 1, the full login screen item 4. It takes no key focus, so the
 * back key goes to MainActivity.onKeyDown.
 */
public class Main_Ohter_Login_PopWindows extends BasePopWindows {
    OhterLoginOnclick ohterLoginOnclick;

    public void setOhterLoginOnclick(OhterLoginOnclick ohterLoginOnclick) {
        this.ohterLoginOnclick = ohterLoginOnclick;
    }

    public Main_Ohter_Login_PopWindows(Activity mContext, View parent) {
        super(mContext, R.layout.main_ohter_login_popwindows);
        setFocusable(false);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        contentView.findViewById(R.id.qq_login_tv).setOnClickListener(v -> ohterLoginOnclick.clickItem(1));
        contentView.findViewById(R.id.phone_login_tv).setOnClickListener(v -> ohterLoginOnclick.clickItem(4));
        contentView.findViewById(R.id.close_iv).setOnClickListener(v -> dismiss());
    }

    public interface OhterLoginOnclick {
        void clickItem(int position);
    }
}
