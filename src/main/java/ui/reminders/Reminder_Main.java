/*
 * Entry screen for reminders with two actions. The home icon restarts at the home screen in a
 * cleared task, and Continue opens Create_Reminder.
 */
package ui.reminders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;

import ui.HomeScreenActivity;

public class Reminder_Main extends BaseDrawerMyRioActivity {

    private ImageView img_Home;
    private Button btn_Continue;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_main);
        registerControl();
        clickEvents();
    }


    private void registerControl() {
        img_Home = findViewById(R.id.img_home);
        btn_Continue = findViewById(R.id.btn_Continue);
    }


    private void clickEvents() {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // Together these flags discard every activity in the current task, so pressing
                // back on the home screen cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        btn_Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched without extras, so Create_Reminder starts in create mode rather than
                // editing.
                Intent i = new Intent(context, Create_Reminder.class);
                context.startActivity(i);
            }
        });

    }

}
