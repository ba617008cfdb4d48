package com.braronix.madou.view.activity.login;

import androidx.appcompat.app.AppCompatActivity;

/** Verification by review; only started, from the same-city sign-up. */
public class TwoTrueActivity extends AppCompatActivity {
}
