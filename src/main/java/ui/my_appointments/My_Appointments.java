/*
 * Shows a list of appointments fetched through Adapter each time the screen comes to the
 * foreground. onCreate inflates the layout, binds the views, and sets the toolbar as the action
 * bar with a back icon and an empty title. onResume applies the header font and starts the fetch.
 * The callback then does one of three things: it fills the RecyclerView with a fresh
 * Appointment_Adapter, it swaps in a placeholder image when the list is empty, or it shows an
 * alert with the server message.
 */
package ui.my_appointments;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.BaseActivity;
import com.drabera.R;

import java.util.ArrayList;
import java.util.List;

import list_adapter.Appointment_Adapter;

import model.BinForAppointments;

import ui.HomeScreenActivity;

/*
*
Appointment Activity
*
=======================*/

public class My_Appointments extends BaseActivity {

    private Context context = this;
    private Toolbar toolbar;
    private ImageView img_Home;
    private RecyclerView recyclerView_Appointment;
    /**
     * Replaced by the server's list on every successful load that has at least one item; the
     * initial empty list is never handed to an adapter.
     */
    private List<BinForAppointments.Appointment> list_Appointment = new ArrayList<BinForAppointments.Appointment>();
    private Appointment_Adapter appointment_adapter;
    private ImageView img_no_appointments;
    private TextView txt_Header;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_list);
        // Views must be bound first, because setSupportActionBar uses the toolbar field that this
        // call assigns.
        registerControl();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        clickEvents();
    }

    private void registerControl() {
        toolbar = findViewById(R.id.toolbar);
        img_Home = findViewById(R.id.img_home);
        recyclerView_Appointment = findViewById(R.id.recycler_view);
        img_no_appointments = findViewById(R.id.img_no_appointments);
        txt_Header = findViewById(R.id.txt_appointment_list_header);
        recyclerView_Appointment.setLayoutManager(new LinearLayoutManager(this));
    }

    private void clickEvents() {

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(context, HomeScreenActivity.class);
                // Clearing the task makes the home screen the only activity left, so back does not
                // return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        txt_Header.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
        // Runs on every resume, so returning from another screen reloads the list and builds a new
        // adapter.
        getAppointmentList();
    }


    private void getAppointmentList() {
        Adapter adb = new Adapter(context);
        adb.get_AppointmentList(new Adapter.SynceDataListener<BinForAppointments>() {
            @Override
            public void onSynced(BinForAppointments bin) {
                // A null result, or any status other than "success" (case ignored), goes to the
                // alert branch.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    if (bin != null && bin.getAppointments().size() > 0) {
                        list_Appointment = bin.getAppointments();
                        // The adapter is given the placeholder image and the list view as well as
                        // the data.
                        appointment_adapter = new Appointment_Adapter(context, list_Appointment, img_no_appointments, recyclerView_Appointment);
                        recyclerView_Appointment.setAdapter(appointment_adapter);
                    } else {
                        // With zero appointments, the placeholder image replaces the list view.
                        img_no_appointments.setVisibility(View.VISIBLE);
                        recyclerView_Appointment.setVisibility(View.GONE);
                    }

                } else {
                    // Passes an empty message when the result is null; the click listener does
                    // nothing.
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
