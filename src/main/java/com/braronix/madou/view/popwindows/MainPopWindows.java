/*
 * Uses the base set-up without its automatic show, then changes outside touch and focus before
 * showing at the bottom of parent. Update closes the popup and calls Onclick; close closes it and
 * calls mainDis. For a forced update (aForce 1), the close button is gone and outside touches do
 * nothing, so only the update button is offered.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.braronix.madou.R;

/**
 * 升级弹窗: the new version's detail; a forced update (aForce 1) has no close button. It takes no
 * key focus, so the back key goes to MainActivity.onKeyDown.
 */
public class MainPopWindows extends BasePopWindows {
    MainListerner mainListerner;
    TextView detail_tv;
    TextView update_tv;
    TextView close_tv;

    public void setMainListerner(MainListerner mainListerner) {
        this.mainListerner = mainListerner;
    }

    public MainPopWindows(Activity mContext, View parent, String detail, int aForce) {
        // The base constructor used here does not show the popup, so the outside-touch and focus
        // settings below are in place before showAtLocation.
        super(mContext, R.layout.main_popwindows);
        // aForce 1 turns outside touch off; any other value, such as 0, keeps it on.
        setOutsideTouchable(aForce != 1);
        setFocusable(false);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        detail_tv = contentView.findViewById(R.id.detail_tv);
        update_tv = contentView.findViewById(R.id.update_tv);
        close_tv = contentView.findViewById(R.id.close_tv);
        detail_tv.setText(detail);
        // The button is hidden with GONE, so it takes no room in the layout when the update is
        // forced.
        close_tv.setVisibility(aForce == 1 ? View.GONE : View.VISIBLE);
        update_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The popup closes before the listener runs.
                mainListerner.Onclick();
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mainListerner.mainDis();
            }
        });
    }

    public interface MainListerner {
        void Onclick();

        void mainDis();
    }
}
