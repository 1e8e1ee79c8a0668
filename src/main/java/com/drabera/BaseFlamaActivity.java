package com.drabera;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the Flama-font drawer screens (BaseDrawerFlamaActivity).
 */
public class BaseFlamaActivity extends AppCompatActivity {
}
