/*
 * Puts the given message in the tip layout's text view and wires its close button to dismiss the
 * popup.
 */
package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braronix.madou.R;

/** A tip in main_tip_popwindows: its text and a close button. */
public class TipPopWindows extends BasePopWindows {
    TextView tip_tv;
    TextView close_tv;

    public TipPopWindows(Context mContext, View parent, String tip) {
        super(mContext, parent, R.layout.main_tip_popwindows);
        tip_tv = contentView.findViewById(R.id.tip_tv);
        close_tv = contentView.findViewById(R.id.close_tv);
        tip_tv.setText(tip);
        // Closing only dismisses; no listener is told.
        close_tv.setOnClickListener(v -> dismiss());
    }
}
