package com.braronix.madou.view.activity.user;

import androidx.appcompat.app.AppCompatActivity;

/** Apply for a skill (extra "id"); only started, from the same-city sign-up. */
public class Add_Detail_Acticity extends AppCompatActivity {
}
