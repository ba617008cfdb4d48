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

/** 换一换弹窗: each choice reports its type (1 to 3). */
public class MainChangePopwindows extends PopupWindow {
    Mainlistener mainlistener;

    public void setMainlistener(Mainlistener mainlistener) {
        this.mainlistener = mainlistener;
    }

    public MainChangePopwindows(Activity mContext, View parent) {
        super(mContext);
        init(mContext, parent);
    }

    void init(Activity mContext, View parent) {
        View contentView = View.inflate(mContext, R.layout.main_change_popwindows, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        int[] ids = {R.id.type_one_tv, R.id.type_two_tv, R.id.type_three_tv};
        for (int i = 0; i < ids.length; i++) {
            final int type = i + 1;
            TextView textView = contentView.findViewById(ids[i]);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mainlistener.checked(type);
                }
            });
        }
        contentView.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface Mainlistener {
        void checked(int type);
    }
}
