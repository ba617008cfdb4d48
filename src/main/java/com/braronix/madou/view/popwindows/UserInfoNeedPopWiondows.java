/*
 * Adds one tappable row per given tag to the layout's tag list, and tapping a row replaces the
 * remark field's text with that tag. Confirm reads whatever the field holds, passes it to the
 * listener and then dismisses. The listener must therefore be set before confirm can be tapped.
 */
package com.braronix.madou.view.popwindows;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.madou.R;

import java.util.List;

/**
 * The remark sent with a sign-up: a tag tapped fills it in, or it is written; confirm hands it on.
 */
public class UserInfoNeedPopWiondows extends BasePopWindows {
    LinearLayout tags_layout;
    EditText remark_et;
    TextView confirm_tv;
    Tg_Listener tg_listener;

    public void setTg_listener(Tg_Listener tg_listener) {
        this.tg_listener = tg_listener;
    }

    public UserInfoNeedPopWiondows(Context mContext, View parent, List<String> tags) {
        super(mContext, parent, R.layout.user_info_need_popwindows);
        tags_layout = contentView.findViewById(R.id.tags_layout);
        remark_et = contentView.findViewById(R.id.remark_et);
        confirm_tv = contentView.findViewById(R.id.confirm_tv);

        // An empty list adds no rows, and duplicate tags give duplicate rows.
        for (String tag : tags) {
            TextView tag_tv = new TextView(mContext);
            tag_tv.setText(tag);
            tag_tv.setPadding(0, 12, 0, 12);
            tag_tv.setOnClickListener(v -> remark_et.setText(tag));
            tags_layout.addView(tag_tv);
        }
        confirm_tv.setOnClickListener(v -> {
            // The remark may be empty, because nothing checks it before it is handed on.
            tg_listener.Onclick(remark_et.getText().toString());
            dismiss();
        });
    }

    public interface Tg_Listener {
        void Onclick(String remark);
    }
}
