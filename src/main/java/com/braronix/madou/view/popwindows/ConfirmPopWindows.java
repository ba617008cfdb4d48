/*
 * Shows content in tip_popwindows at the bottom of parent as soon as it is built. Cancel only
 * closes the popup. Confirm runs the subclass's confirmed first and then closes, so confirmed runs
 * while the popup is still showing.
 */
package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braronix.madou.R;

/** A question in tip_popwindows: its text; cancel closes, confirm calls confirmed() and closes. */
public abstract class ConfirmPopWindows extends BasePopWindows {
    TextView content_tv;
    TextView cancel_tv;
    TextView confirm_tv;

    public ConfirmPopWindows(Context mContext, View parent, String content) {
        super(mContext, parent, R.layout.tip_popwindows);
        content_tv = contentView.findViewById(R.id.content_tv);
        cancel_tv = contentView.findViewById(R.id.cancel_tv);
        confirm_tv = contentView.findViewById(R.id.confirm_tv);
        content_tv.setText(content);
        cancel_tv.setOnClickListener(v -> dismiss());
        confirm_tv.setOnClickListener(v -> {
            confirmed();
            dismiss();
        });
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void confirmed();
}
