package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronix.madou.R;

/**
 * Sign up to a need: shows how many sign-ups are left today.
 */
public class SkilTruelPopWiondow extends PopupWindow {
    TextView content_tv;
    TextView cancel_tv;
    TextView confirm_tv;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public SkilTruelPopWiondow(Context mContext, View parent, int num) {
        super(mContext);
        init(mContext, parent, num);
    }

    void init(Context mContext, View parent, int num) {

        View contentView = View.inflate(mContext, R.layout.tip_popwindows, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        content_tv = contentView.findViewById(R.id.content_tv);
        cancel_tv = contentView.findViewById(R.id.cancel_tv);
        confirm_tv = contentView.findViewById(R.id.confirm_tv);
        content_tv.setText("今日还可报名 " + num + " 次，确定报名吗？");

        cancel_tv.setOnClickListener(v -> dismiss());
        confirm_tv.setOnClickListener(v -> {
            tg_listener.Onclick();
            dismiss();
        });
    }

    public interface Tg_Listener {
        void Onclick();
    }
}
