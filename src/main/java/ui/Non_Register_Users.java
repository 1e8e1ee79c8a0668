package ui;

import adapter.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabera.BaseActivity;

/**
 * Guest entry: keeps no user id and opens the home screen, which then shows the guest menu.
 */
public class Non_Register_Users extends BaseActivity {

    private Context context = Non_Register_Users.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.clearUserId(context);

        Intent i = new Intent(context, HomeScreenActivity.class);
        startActivity(i);
        finish();
    }
}
