/*
 * Shows a confirmation screen for one doctor appointment slot and books that slot when the user
 * confirms. onCreate reads the doctor ID, the slot times and a day-month-year date from the
 * launching intent and fills the appointment line. It then asks Adapter for the doctor profile,
 * which fills the name, details, location, fee and a sideways partner list. The confirm button
 * splits the stored date into day, month and year and sends them to Adapter with the doctor ID and
 * slot times. A success reply opens My_Appointments and any other reply shows an alert.
 */
package ui.home_doctors;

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

public class Home_Doctor_Appointment_Preview extends BaseDrawerMyRioActivity {

    private TextView txt_Header,txt_DoctorRate,txt_partner_title;
    private ImageView img_Home;
    private TextView txt_Doctor_Name,txt_Doctor_Details,txt_Appointment_Time;
    private TextView txt_Doctor_Location;
    private Button btn_appointment, btn_Cancel;

    private RecyclerView lst_partners;
    private Partner_Adapter partner_adapter;
    /**
     * Points at the activity itself, so the anonymous listeners below can pass a Context where
     * this would mean the listener.
     */
    private Context context= this;

    /**
     * Copied from intent extras in onCreate and reused unchanged by bookAppointment; it stays null
     * when the activity starts without extras.
     */
    private String doctor_ID;
    /**
     * Read once in onCreate and later used by the confirm click, so the launching intent must
     * carry them before the button is pressed.
     */
    private String str_FromTime, str_ToTime, strDate;
    /**
     * Start as empty strings and are overwritten by the profile reply.
     */
    private String lat="",lon="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_doctor_display_appointment);
        registerControl();

        // Without extras nothing is read or requested, so the screen keeps its layout defaults.
        if (getIntent().getExtras() != null) {
            doctor_ID = getIntent().getStringExtra("Doctor_ID");
            str_FromTime = getIntent().getStringExtra("FromTime");
            str_ToTime = getIntent().getStringExtra("ToTime");

            strDate=getIntent().getStringExtra("Date");
            // The incoming date is day-month-year with dashes. It is shown as the full month name
            // and day number, then a dash and the Available_Time extra as given.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM dd");
            try {
                Date date = inputFormat.parse(strDate);
                txt_Appointment_Time.setText(displayFormat.format(date)+" - "+getIntent().getStringExtra("Available_Time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDoctorProfile(doctor_ID);
        }

        clickEvents();
    }

    /**
     * Binds every view field. It must run before the intent is read, because onCreate writes
     * txt_Appointment_Time straight after.
     */
    private void registerControl() {

        img_Home=findViewById(R.id.img_home);
        txt_Appointment_Time=findViewById(R.id.txt_appointment_time);
        txt_Doctor_Name=findViewById(R.id.txt_Doctor_Name);
        txt_Doctor_Details=findViewById(R.id.txt_Doctor_Details);
        txt_Doctor_Location=findViewById(R.id.txt_Doctor_LocationName);
        txt_partner_title=findViewById(R.id.txt_partner_title);
        btn_appointment=findViewById(R.id.btn_Confirm);
        btn_Cancel=findViewById(R.id.btn_Cancel);
        txt_Header=findViewById(R.id.txt_doctor_list_header);
        lst_partners=findViewById(R.id.lst_Partners);
        txt_DoctorRate=findViewById(R.id.txt_price);

        // Partner entries scroll sideways in a single row.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lst_partners.setLayoutManager(layoutManager);
        lst_partners.setFocusable(false);

    }
    private void clickEvents() {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // Clearing the task leaves the home screen as the only activity, so Back cannot
                // return to this preview.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        btn_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // strDate is in day-month-year order, so the three dash-separated parts go out as
                // day, month and year. Integer.parseInt drops leading zeros, so a part such as
                // "07" becomes 7.
                String[] dateParts=strDate.split("-");
                bookAppointment(Integer.parseInt(dateParts[0]),Integer.parseInt(dateParts[1]),Integer.parseInt(dateParts[2]));
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes this screen; nothing is sent.
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bold custom font is applied again each time the screen
        // returns to the front.
        txt_Header.setTypeface(Utils.setFontMyRio(context),Typeface.BOLD);
        txt_Doctor_Name.setTypeface(Utils.setFontMyRio(context),Typeface.BOLD);
        txt_partner_title.setTypeface(Utils.setFontMyRio(context),Typeface.BOLD);

    }

    private void getDoctorProfile(String Doctor_ID) {

        Adapter adb=new Adapter(context);
        adb.getDoctor_Profile(Doctor_ID, new Adapter.SynceDataListener<BinForDoctor_Profile>() {
            @Override
            public void onSynced(BinForDoctor_Profile bin) {
                // Only a case-insensitive "success" status fills the views; a null reply or any
                // other status goes to the alert.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    txt_Doctor_Name.setText(bin.getDoctorProfile().getFullname());
                    txt_Doctor_Details.setText(bin.getDoctorProfile().getDescription());
                    txt_Doctor_Location.setText(bin.getDoctorProfile().getLocationName());

                    lat=bin.getDoctorProfile().getLocationLat();
                    lon=bin.getDoctorProfile().getLocationLong();
                    // The fee is shown as given after a dollar sign, with no number formatting.
                    txt_DoctorRate.setText("$" +bin.getDoctorProfile().getConsulting_fees());

                    // A new partner adapter is built on each successful reply from the profile's
                    // partner URL list.
                    partner_adapter=new Partner_Adapter(context,bin.getDoctorProfile().getPartnerUrls());
                    lst_partners.setAdapter(partner_adapter);

                 } else {
                    // A null reply gives an empty message. The dialog's click handler is empty, so
                    // the user stays on this screen.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }

    //for book appointment
    private void bookAppointment(final int day, int month, final int year) {
        // Sends the stored doctor ID and slot times together with the parsed date and the fixed
        // string "true". The reply comes back through the listener below.
        Adapter adb=new Adapter(context);
        adb.Book_Appointment(doctor_ID, day, month, year, str_FromTime, str_ToTime, "true", new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    // My_Appointments is started on top without finishing this screen, so Back
                    // leads here again.
                    Intent i = new Intent(context, My_Appointments.class);
                    startActivity(i);
                } else {
                    // A failure shows the server message, or an empty one for a null reply, and
                    // leaves the user here to confirm again.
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
