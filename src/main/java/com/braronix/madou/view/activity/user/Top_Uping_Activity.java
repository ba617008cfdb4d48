package com.braronix.madou.view.activity.user;

import androidx.appcompat.app.AppCompatActivity;

/** Top up diamonds; only started, when the balance is short. */
public class Top_Uping_Activity extends AppCompatActivity {
}
