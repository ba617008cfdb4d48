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
 * Unlock a contact with one of the free unlocks left; confirm hands on the contact type ("wx" / "qq").
 */
public class UserQQPopWiondow extends PopupWindow {
    TextView content_tv;
    TextView cancel_tv;
    TextView confirm_tv;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public UserQQPopWiondow(Context mContext, View parent, String type, String unlock_money, int free_num, String total) {
        super(mContext);
        init(mContext, parent, type, unlock_money, free_num, total);
    }

    void init(Context mContext, View parent, String type, String unlock_money, int free_num, String total) {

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
        content_tv.setText("使用1次免费解锁，查看TA的" + ("wx".equals(type) ? "微信" : "QQ") + "\n剩余免费次数：" + free_num + "\n单次价格：" + unlock_money + " 钻石，余额：" + total + " 钻石");
        confirm_tv.setText("确定解锁");

        cancel_tv.setOnClickListener(v -> dismiss());
        confirm_tv.setOnClickListener(v -> {
            tg_listener.Onclick(type);
            dismiss();
        });
    }

    public interface Tg_Listener {
        void Onclick(String type);
    }
}
