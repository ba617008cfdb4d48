/*
 * Shows a full-screen popup anchored to the bottom of the screen that renders the given HTML
 * string as styled text in content_tv, with qq_tv acting as its close button. All setup and
 * display happen in the constructor.
 */
package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronix.madou.R;

public class Web_Popwindows extends PopupWindow {
    LinearLayout tg_p_layout;
    TextView qq_tv;
    TextView content_tv;

    public Web_Popwindows(Context mContext, View parent, String web) {
        super(mContext);
        init(mContext, parent, web);
    }

    void init(Context context, View parent, String web) {

        View contentView = View.inflate(context, R.layout.web_popwindows, null);
        contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pop_anim_fade_ins));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The non-null background lets the focusable popup close on the back key and on outside
        // touches.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        tg_p_layout = contentView.findViewById(R.id.tg_p_layout);
        qq_tv = contentView.findViewById(R.id.qq_tv);
        content_tv = contentView.findViewById(R.id.content_tv);
        // Html.fromHtml converts supported tags into spans; the single-argument form uses the
        // legacy parsing mode.
        Spanned spanned = Html.fromHtml(web);
        content_tv.setText(spanned);
        // Tapping qq_tv only dismisses the window.
        qq_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
