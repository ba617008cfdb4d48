package com.braronix.madou.view.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braronix.madou.utils.Tools;

/**
 * The full login screen.
 */
public class Login_Activity extends AppCompatActivity {

    /**
     * Logged in once a login has stored "login" under "login".
     */
    public static boolean isLogin(Context context) {
        return "login".equals(Tools.getSharedPreferencesValues(context, "login"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("手机号登录");
        setContentView(view);
    }
}
