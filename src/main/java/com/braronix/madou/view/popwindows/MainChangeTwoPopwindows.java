/*
 * Shows the type passed in and asks to confirm it. Confirm closes and reports that type; back
 * closes and reports 10, a value outside MainChangePopwindows' range of 1 to 3. It is shown at the
 * bottom of parent as soon as it is built.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.braronix.madou.R;

/** Confirms the type chosen in MainChangePopwindows: confirm reports it, back reports 10. */
public class MainChangeTwoPopwindows extends BasePopWindows {
    Mainlistener mainlistener;
    TextView type_tv;
    TextView confirm_tv;
    TextView back_tv;

    public void setMainlistener(Mainlistener mainlistener) {
        this.mainlistener = mainlistener;
    }

    public MainChangeTwoPopwindows(Activity mContext, View parent, int type) {
        super(mContext, parent, R.layout.main_change_two_popwindows);
        type_tv = contentView.findViewById(R.id.type_tv);
        confirm_tv = contentView.findViewById(R.id.confirm_tv);
        back_tv = contentView.findViewById(R.id.back_tv);
        // Type 2, for example, shows "确定选择 2 吗？".
        type_tv.setText("确定选择 " + type + " 吗？");
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // type is the constructor's parameter, captured by the listener because it is
                // never reassigned.
                mainlistener.checked(type);
            }
        });
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 10 is reported for back regardless of the type shown.
                mainlistener.checked(10);
            }
        });
    }

    public interface Mainlistener {
        void checked(int type);
    }
}
