package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronix.madou.R;

public class Girl_Popwindows extends PopupWindow {
    TextView tip_tv;
    TextView close_tv;

    public Girl_Popwindows(Activity mContext, View parent) {
        super(mContext);
        init(mContext, parent);
    }

    void init(Activity mContext, View parent) {
        View contentView = View.inflate(mContext, R.layout.main_tip_popwindows, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        tip_tv = contentView.findViewById(R.id.tip_tv);
        close_tv = contentView.findViewById(R.id.close_tv);
        tip_tv.setText("欢迎加入！完成真人认证后，你的资料会被更多人看到");
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
