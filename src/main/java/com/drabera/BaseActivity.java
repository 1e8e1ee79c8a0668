package com.drabera;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the MyRio-font screens (BaseDrawerMyRioActivity, LoginActivity, Contact_Us, My_Favorite,
 * My_Appointments); AppCompat so that they can set a Toolbar as action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
