package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.braronix.madou.R;

/**
 * Other ways to log in: QQ is item 1, the full login screen item 4.
 */
public class Main_Ohter_Login_PopWindows extends PopupWindow {
    OhterLoginOnclick ohterLoginOnclick;

    public void setOhterLoginOnclick(OhterLoginOnclick ohterLoginOnclick) {
        this.ohterLoginOnclick = ohterLoginOnclick;
    }

    public Main_Ohter_Login_PopWindows(Activity mContext, View parent) {
        super(mContext);
        View contentView = View.inflate(mContext, R.layout.main_ohter_login_popwindows, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        contentView.findViewById(R.id.qq_login_tv).setOnClickListener(v -> ohterLoginOnclick.clickItem(1));
        contentView.findViewById(R.id.phone_login_tv).setOnClickListener(v -> ohterLoginOnclick.clickItem(4));
        contentView.findViewById(R.id.close_iv).setOnClickListener(v -> dismiss());
    }

    public interface OhterLoginOnclick {
        void clickItem(int position);
    }
}
