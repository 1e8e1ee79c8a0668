package com.drabera;

import android.support.v4.app.Fragment;

/**
 * Base of the Flama-font fragments (Home_Fragment).
 */
public class Base_flama_Fragment extends Fragment {
}
