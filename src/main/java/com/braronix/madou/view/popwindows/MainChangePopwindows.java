/*
 * Wires the three choices to report 1, 2 and 3 by their place in ids. Each choice closes the popup
 * before calling the listener. The close button only closes and does not call the listener.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.braronix.madou.R;

/** 换一换弹窗: each choice reports its type (1 to 3). */
public class MainChangePopwindows extends BasePopWindows {
    Mainlistener mainlistener;

    public void setMainlistener(Mainlistener mainlistener) {
        this.mainlistener = mainlistener;
    }

    public MainChangePopwindows(Activity mContext, View parent) {
        super(mContext, parent, R.layout.main_change_popwindows);
        int[] ids = {R.id.type_one_tv, R.id.type_two_tv, R.id.type_three_tv};
        for (int i = 0; i < ids.length; i++) {
            // A final copy of the loop index, because the anonymous listener can only capture
            // effectively final values; ids[0] reports 1.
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
