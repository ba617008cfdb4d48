/*
 * Reads the trimmed text from estimate_et when submit is tapped. Empty text shows a toast and
 * leaves the popup open; any other text goes to EstimateClick and the popup closes. It is shown at
 * the bottom of parent as soon as it is built, and close only closes.
 */
package com.braronix.madou.view.popwindows;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.madou.R;

/** 评价弹窗: a text and submit; an empty text is refused with a toast. */
public class Main_Estimate_Popwindows extends BasePopWindows {
    EstimateListener estimateListener;
    EditText estimate_et;
    TextView submit_tv;
    TextView close_tv;

    public void setEstimateListener(EstimateListener estimateListener) {
        this.estimateListener = estimateListener;
    }

    public Main_Estimate_Popwindows(Activity mContext, View parent) {
        super(mContext, parent, R.layout.main_estimate_popwindows);
        estimate_et = contentView.findViewById(R.id.estimate_et);
        submit_tv = contentView.findViewById(R.id.submit_tv);
        close_tv = contentView.findViewById(R.id.close_tv);
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes spaces alone count as empty: "  " is refused, while " good " is
                // passed on as "good".
                String text = estimate_et.getText().toString().trim();
                if (text.isEmpty()) {
                    // mContext is the constructor's parameter, captured because it is never
                    // reassigned.
                    Toast.makeText(mContext, "请输入您的评价", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener runs before dismiss, while the popup is still showing.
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
