/*
 * Shows one doctor's booking summary before the appointment is confirmed, using the doctor ID,
 * date and time slot passed in the launching Intent. onCreate binds views first, then formats the
 * chosen date into the header and asks Adapter for the doctor profile, whose callback fills the
 * name, description, location, fee and a horizontal partner list. The confirm button splits the
 * stored date into day, month and year and sends them with the stored times to
 * Adapter.Book_Appointment, opening My_Appointments on success. Failed calls show an alert with
 * the server message, or an empty one when no response object arrives.
 */
package ui.doctors;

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

import java.text.SimpleDateFormat;
import java.util.Date;

import list_adapter.Partner_Adapter;

import model.BinForDoctor_Profile;
import model.BinForSuccess;

import ui.HomeScreenActivity;
import ui.my_appointments.My_Appointments;

public class Doctor_Appointment_Preview extends BaseDrawerMyRioActivity {

    
    private ImageView img_Home;
    private TextView txt_partner_title, txt_Doctor_Name, txt_Doctor_Details, txt_Doctor_Location, txt_Appointment_Time;
    private TextView txt_Header;
    private Button btn_appointment;
    private Button btn_Cancel;
    private TextView txt_DoctorRate;
    
    /**
     * Captured at construction so the anonymous listeners and callbacks below can pass the
     * activity as a Context.
     */
    private Context context = this;

    private RecyclerView lst_partners;
    private Partner_Adapter partner_adapter;

    /**
     * Filled from the Intent extras in onCreate; they stay null when the activity starts without
     * extras, and the confirm handler reads strDate, str_FromTime and str_ToTime from here.
     */
    private String doctor_ID;
    private String strDate;
    private String str_FromTime;
    private String str_ToTime;
    /**
     * Coordinates from the loaded profile; they stay empty strings until a successful profile
     * response replaces them.
     */
    private String lat = "";
    private String lon = "";

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_display_appointment);

        // Must run before the extras block, which writes into txt_Appointment_Time.
        registerControl();
        if (getIntent().getExtras() != null) {
            doctor_ID = getIntent().getStringExtra("Doctor_ID");
            str_FromTime = getIntent().getStringExtra("FromTime");
            str_ToTime = getIntent().getStringExtra("ToTime");
            strDate = getIntent().getStringExtra("Date");
            // Both formats use the default locale, so day 05 and month 03 become "March 05" in
            // English and a localized month name elsewhere.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM dd");

            // A date that does not match dd-MM-yyyy is only logged: the time text keeps its layout
            // value and the profile request below still runs.
            try {
                Date date = inputFormat.parse(strDate);
                txt_Appointment_Time.setText(displayFormat.format(date) + " - " + getIntent().getStringExtra("Available_Time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDoctorProfile(doctor_ID);
        }
        clickEvents();
    }

    private void registerControl()
    {
        img_Home = findViewById(R.id.img_home);
        txt_Appointment_Time = findViewById(R.id.txt_appointment_time);
        txt_Doctor_Name = findViewById(R.id.txt_Doctor_Name);
        txt_Doctor_Details = findViewById(R.id.txt_Doctor_Details);
        txt_Doctor_Location = findViewById(R.id.txt_Doctor_LocationName);
        txt_partner_title = findViewById(R.id.txt_partner_title);
        btn_appointment = findViewById(R.id.btn_Confirm);
        txt_Header = findViewById(R.id.txt_doctor_list_header);
        btn_Cancel = findViewById(R.id.btn_Cancel);

        lst_partners = findViewById(R.id.lst_Partners);
        txt_DoctorRate = findViewById(R.id.txt_price);

        // Partner logos scroll sideways; taking focus away from the list keeps it from grabbing
        // focus inside the screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lst_partners.setLayoutManager(layoutManager);
        lst_partners.setFocusable(false);
    }


    private void clickEvents()
    {
        img_Home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // CLEAR_TASK with NEW_TASK empties the current task, so the home screen becomes
                // its only activity and Back cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        btn_appointment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // strDate is "dd-MM-yyyy"
                String[] dateParts = strDate.split("-");
                // The parts are passed as day, month, year in that order; parseInt turns a
                // zero-padded "05" into 5.
                bookAppointment(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]));
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the preview without booking and returns to whatever screen launched it.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, bolding the header, doctor name and partner title in the
        // typeface returned by Utils.setFontMyRio.
        txt_Header.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
        txt_Doctor_Name.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
        txt_partner_title.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }

    private void getDoctorProfile(String Doctor_ID) {
        Adapter adb = new Adapter(context);
        adb.getDoctor_Profile(Doctor_ID, new Adapter.SynceDataListener<BinForDoctor_Profile>() {
            @Override
            public void onSynced(BinForDoctor_Profile bin) {
                // The status comparison ignores case; a null response falls to the alert branch
                // with an empty message.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    txt_Doctor_Name.setText(bin.getDoctorProfile().getFullname());
                    txt_Doctor_Details.setText(bin.getDoctorProfile().getDescription());
                    txt_Doctor_Location.setText(bin.getDoctorProfile().getLocationName());
                    lat = bin.getDoctorProfile().getLocationLat();
                    lon = bin.getDoctorProfile().getLocationLong();
                    txt_DoctorRate.setText("$" + bin.getDoctorProfile().getConsulting_fees());
                    // A new adapter is built from the profile's partner URL list each time a
                    // profile arrives.
                    partner_adapter = new Partner_Adapter(context, bin.getDoctorProfile().getPartnerUrls());
                    lst_partners.setAdapter(partner_adapter);
                } else {
                    // The click listener is empty, so choosing the dialog button runs no code of
                    // its own in this activity.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the Intent's doctor ID and times together with the parsed date, plus a fixed "false"
     * argument, to Adapter.Book_Appointment.
     */
    private void bookAppointment(int day, int month, int year) {
        Adapter adb = new Adapter(context);
        adb.Book_Appointment(doctor_ID, day, month, year, str_FromTime, str_ToTime, "false", new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    Intent i = new Intent(context, My_Appointments.class);
                    // This activity is not finished here, so Back from My_Appointments returns to
                    // this preview.
                    startActivity(i);
                } else {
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
