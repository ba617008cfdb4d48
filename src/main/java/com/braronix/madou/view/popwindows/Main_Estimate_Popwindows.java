package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.madou.R;

/** 评价弹窗: a text and submit; an empty text is refused with a toast. */
public class Main_Estimate_Popwindows extends PopupWindow {
    EstimateListener estimateListener;
    EditText estimate_et;
    TextView submit_tv;
    TextView close_tv;

    public void setEstimateListener(EstimateListener estimateListener) {
        this.estimateListener = estimateListener;
    }

    public Main_Estimate_Popwindows(Activity mContext, View parent) {
        super(mContext);
        init(mContext, parent);
    }

    void init(Activity mContext, View parent) {
        View contentView = View.inflate(mContext, R.layout.main_estimate_popwindows, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        estimate_et = contentView.findViewById(R.id.estimate_et);
        submit_tv = contentView.findViewById(R.id.submit_tv);
        close_tv = contentView.findViewById(R.id.close_tv);
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = estimate_et.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(mContext, "请输入您的评价", Toast.LENGTH_SHORT).show();
                    return;
                }
                estimateListener.EstimateClick(text);
                dismiss();
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface EstimateListener {
        void EstimateClick(String s);
    }
}
