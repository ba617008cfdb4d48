package com.braronix.madou.dialogview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braronix.madou.R;

/** The update download's progress, in percent. */
public class AppUpdateProgressDialog extends Dialog {
    ProgressBar progress_bar;
    TextView progress_tv;

    public AppUpdateProgressDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_progress_dialog);
        progress_bar = findViewById(R.id.progress_bar);
        progress_tv = findViewById(R.id.progress_tv);
    }

    public void setProgress(int progress) {
        progress_bar.setProgress(progress);
        progress_tv.setText(progress + "%");
    }
}
