/*
 * Shows a full-screen refund-reason popup. Three text items toggle on and off, an edit box takes
 * extra text, and commit hands the assembled reason string to a refundListener. On creation it
 * reads a sensitive-word list from the shared preference "Sensitive", which is stored as JSON for
 * BaseBean<SensitiveBean>, and keeps its rows for the commit check. Each toggle keeps its selected
 * state in the view's tag, and the commit handler reads the tags back to decide which reason texts
 * to join. The window is shown inside the constructor, so setRefundListener is called on a visible
 * popup and must be called before commit.
 */
package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.braronix.madou.R;
import com.braronix.madou.bean.SensitiveBean;
import com.braronix.madou.common.AppContext;
import com.braronix.madou.common.base.BaseBean;
import com.braronix.madou.common.utils.GsonHelper;
import com.braronix.madou.utils.Tools;

import java.lang.reflect.Type;
import java.util.List;

public class Wait_Decided_Refund_Popwindosw extends PopupWindow {
    refundListener refundListener;
    TextView commit_tv;
    TextView refund_tv;
    TextView refund_tv2;
    TextView refund_tv1;
    EditText evalute_edt;
    ImageView close_iv;
    BaseBean<SensitiveBean> sensitiveBeanBaseBean;
    /**
     * Holds the sensitive words, or stays null when the preference is empty or the parsed response
     * is not successful; null skips the word check entirely.
     */
    private List<String> sensitiveRowsBeanList;
    /**
     * Rebuilt from scratch on every commit, so a rejected commit leaves no stale text behind.
     */
    private String reason = "";

    public Wait_Decided_Refund_Popwindosw(Context mContext, View parent) {
        super(mContext);
        init(mContext, parent);
    }

    public void setRefundListener(Wait_Decided_Refund_Popwindosw.refundListener refundListener) {
        this.refundListener = refundListener;
    }

    void init(Context mContext, View parent) {

        View contentView = View.inflate(mContext, R.layout.popwindosw_wait_decided_refund, null);
        ButterKnife.bind(this, contentView);
        contentView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        commit_tv = contentView.findViewById(R.id.commit_tv);
        refund_tv = contentView.findViewById(R.id.refund_tv);
        refund_tv2 = contentView.findViewById(R.id.refund_tv2);
        evalute_edt = contentView.findViewById(R.id.evalute_edt);
        refund_tv1 = contentView.findViewById(R.id.refund_tv1);
        close_iv = contentView.findViewById(R.id.close_iv);

        // An empty preference skips parsing entirely and leaves the sensitive list null.
        if (!Tools.isEmpty(Tools.getSharedPreferencesValues(AppContext.applicationContext, "Sensitive"))) {
            String sensitive = Tools.getSharedPreferencesValues(AppContext.applicationContext, "Sensitive");
            // The anonymous TypeToken subclass captures the full generic type, so Gson can build
            // BaseBean<SensitiveBean> together with its nested data.
            Type type = new TypeToken<BaseBean<SensitiveBean>>() {
            }.getType();
            sensitiveBeanBaseBean = GsonHelper.gson.fromJson(sensitive, type);
            if (sensitiveBeanBaseBean.isSuccess()) {
                sensitiveRowsBeanList = sensitiveBeanBaseBean.getData().getRows();
            }
        }


        //关闭弹窗
        close_iv.setOnClickListener(v -> {
            dismiss();
        });


        //选中原因1
        refund_tv.setOnClickListener(v -> {
            // A null tag means unselected and tag 1 means selected. Each click flips the tag and
            // swaps the bordered background to match; the other two reason items work the same
            // way.
            if (refund_tv.getTag() == null) {
                refund_tv.setTag(1);
                refund_tv.setBackground(mContext.getResources().getDrawable(R.drawable.boder_all__heart__10));
            } else {
                refund_tv.setTag(null);
                refund_tv.setBackground(mContext.getResources().getDrawable(R.drawable.boder_all__heart_gray_10));
            }

        });


        //选中原因2
        refund_tv1.setOnClickListener(v -> {
            if (refund_tv1.getTag() == null) {
                refund_tv1.setTag(1);
                refund_tv1.setBackground(mContext.getResources().getDrawable(R.drawable.boder_all__heart__10));
            } else {
                refund_tv1.setTag(null);
                refund_tv1.setBackground(mContext.getResources().getDrawable(R.drawable.boder_all__heart_gray_10));
            }

        });

        //选中原因3
        refund_tv2.setOnClickListener(v -> {
            if (refund_tv2.getTag() == null) {
                refund_tv2.setTag(1);
                refund_tv2.setBackground(mContext.getResources().getDrawable(R.drawable.boder_all__heart__10));
            } else {
                refund_tv2.setTag(null);
                refund_tv2.setBackground(mContext.getResources().getDrawable(R.drawable.boder_all__heart_gray_10));
            }

        });

        //提交退款原因
        commit_tv.setOnClickListener(v -> {


            // At least one preset reason is required; text typed in the edit box alone is not
            // enough.
            if (refund_tv.getTag() == null && refund_tv1.getTag() == null && refund_tv2.getTag() == null) {
                Toast.makeText(mContext, "请选择退款原因", Toast.LENGTH_SHORT).show();
                return;
            }

            // Each selected item adds its text plus a trailing 、, in the fixed order refund_tv,
            // refund_tv1, refund_tv2. Example: with the first and third selected, texts A and C,
            // and edit text X, the result is "A、C、 补充原因：X".
            reason = "";
            if (refund_tv.getTag() != null) {
                reason = refund_tv.getText().toString() + "、";
            }
            if (refund_tv1.getTag() != null) {
                reason = reason + refund_tv1.getText().toString() + "、";
            }
            if (refund_tv2.getTag() != null) {
                reason = reason + refund_tv2.getText().toString() + "、";
            }

            // The sensitive-word check runs only when extra text was typed, but it tests the whole
            // reason string, preset texts included. Any word found stops the commit with a toast
            // and keeps the popup open.
            if (!Tools.isEmpty(evalute_edt.getText().toString())) {
                reason = reason + " 补充原因：" + evalute_edt.getText().toString();
                if (sensitiveRowsBeanList != null) {
                    for (int i = 0; i < sensitiveRowsBeanList.size(); i++) {
                        if (reason.contains(sensitiveRowsBeanList.get(i))) {

                            Toast.makeText(mContext, "内容包含平台敏感词，请重新编辑!", Toast.LENGTH_SHORT).show();
                            return;

                        }
                    }
                }
            }


            // The listener receives the reason, which still ends with 、 when no extra text was
            // given; the popup then closes.
            refundListener.Onclick(reason);
            dismiss();


        });
    }

    public interface refundListener {
        void Onclick(String res);
    }
}
