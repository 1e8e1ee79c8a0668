/*
 * Shows the first emergency screen and routes the user on from it, with no data of its own.
 * Tapping the main layout opens Emergecy_B, where the countdown and call take place. Tapping the
 * home icon returns to the home screen.
 */
package ui.emergency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;

import ui.HomeScreenActivity;

public class Emergecy_A extends BaseDrawerMyRioActivity{

    /**
     * Kept as a field so the anonymous click listeners can build intents with the activity as
     * their context.
     */
    private Context context=this;

    private ImageView img_Home;
    private LinearLayout lnr_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergency_a);

        registerControl();
        clickEvents();
    }

    private void registerControl(){
        img_Home=findViewById(R.id.img_home);
        lnr_main=findViewById(R.id.lnr_main);
    }

    private void clickEvents(){
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task first, so the home
                // screen is left as the only activity and Back does not come back here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        lnr_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,Emergecy_B.class);
                startActivity(i);
            }
        });
    }
}
