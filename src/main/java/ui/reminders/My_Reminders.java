/*
 * Lists reminders and opens the create screen from a button. onResume sets the header font and
 * fetches the reminders through Adapter on every return to the screen, so a reminder saved in
 * Create_Reminder appears once that screen finishes. A successful result replaces the list and
 * installs a new Reminders_Adapter; any other result shows an alert with the server message.
 */
package ui.reminders;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;

import java.util.ArrayList;
import java.util.List;

import list_adapter.Reminders_Adapter;

import model.BinForReminder;

import ui.HomeScreenActivity;

public class My_Reminders extends BaseDrawerMyRioActivity {

    private Context context = this;
    private Button btn_Create_Reminder;
    private ImageView img_Home;
    private RecyclerView recyclerView_Reminders;
    /**
     * Replaced on every successful fetch; the initial empty list is never shown.
     */
    private List<BinForReminder.Reminder> list_Reminders = new ArrayList<BinForReminder.Reminder>();
    private Reminders_Adapter reminders_adapter;
    private TextView txt_Reminder_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_list);

        registerControl();
        clickEvents();

    }


    private void registerControl() {
        img_Home = findViewById(R.id.img_home);
        recyclerView_Reminders = findViewById(R.id.recycler_view);
        txt_Reminder_title = findViewById(R.id.txt_reminder_list_header);
        btn_Create_Reminder = findViewById(R.id.btn_Create_Reminder);

        recyclerView_Reminders.setLayoutManager(new LinearLayoutManager(this));
    }




    @Override
    protected void onResume() {
        // The font and the fetch are started before super.onResume; the fetched data arrives later
        // through the callback.
        txt_Reminder_title.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
        getReminders();
        super.onResume();
    }



    private void clickEvents() {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // Clearing the task leaves the home screen as the only activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        btn_Create_Reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Create_Reminder.class);
                // No extras are added, so Create_Reminder opens in create mode.
                startActivity(intent);
            }
        });
    }



    private void getReminders() {
        Adapter adb = new Adapter(context);
        adb.Get_Reminder(new Adapter.SynceDataListener<BinForReminder>() {
            @Override
            public void onSynced(BinForReminder bin) {
                // There is no empty-list branch here, unlike the appointments screen: a successful
                // empty result just installs an adapter over an empty list.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    list_Reminders = bin.getReminders();
                    reminders_adapter = new Reminders_Adapter(context, list_Reminders);
                    recyclerView_Reminders.setAdapter(reminders_adapter);
                } else {
                    // A null result leads to an alert with an empty message; the click listener
                    // does nothing.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }

}
