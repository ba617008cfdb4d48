package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.braronix.madou.R;

/** The popups' shared set-up: the layout faded in, full screen, focusable, closed by a touch outside. */
public class BasePopWindows extends PopupWindow {
    protected View contentView;

    /** Set up but not shown. */
    public BasePopWindows(Context mContext, int layoutRes) {
        super(mContext);
        contentView = View.inflate(mContext, layoutRes, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    /** Set up and shown at the bottom of parent. */
    public BasePopWindows(Context mContext, View parent, int layoutRes) {
        this(mContext, layoutRes);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
