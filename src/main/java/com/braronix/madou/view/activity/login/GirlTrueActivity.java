package com.braronix.madou.view.activity.login;

import androidx.appcompat.app.AppCompatActivity;

/** Real-person verification (open_auto_check "1"); only started, from the same-city sign-up. */
public class GirlTrueActivity extends AppCompatActivity {
}
