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
 * Verification is needed before the action named by text; confirm hands on the type it was opened with.
 */
public class TrueRePopWiondow extends PopupWindow {
    TextView content_tv;
    TextView cancel_tv;
    TextView confirm_tv;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public TrueRePopWiondow(Context mContext, View parent, int type, String text) {
        super(mContext);
        init(mContext, parent, type, text);
    }

    void init(Context mContext, View parent, int type, String text) {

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
        content_tv.setText("完成真人认证后才能" + text);
        confirm_tv.setText("去认证");

        cancel_tv.setOnClickListener(v -> dismiss());
        confirm_tv.setOnClickListener(v -> {
            tg_listener.Onclick(type);
            dismiss();
        });
    }

    public interface Tg_Listener {
        void Onclick(int type);
    }
}
