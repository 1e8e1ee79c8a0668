/*
 * Creates or edits a reminder from a form holding a name, dose, frequency, total pills, a time and
 * notes. onCreate binds the views and, when the launching intent has extras, pre-fills the fields
 * and reminder id and may switch to edit mode. Tapping the time opens a 12-hour picker, and
 * onTimeSet writes a formatted time such as "01:07 PM" into the time view. Continue runs
 * validate() and, only if it passes, sends the trimmed values to the create or update web call; a
 * success result shows a toast and closes the screen.
 */
package ui.reminders;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import model.BinForSuccess;

import ui.HomeScreenActivity;

import validation.Validate;

public class Create_Reminder extends BaseDrawerMyRioActivity implements TimePickerDialog.OnTimeSetListener {

    private ImageView img_Home;
    private TextView txt_Time;
    private Context context = this;
    /**
     * Stays false unless the intent carries is_Update set to true; Continue uses it to choose
     * update over create.
     */
    private boolean is_Update = false;  // hide or show edit mode of reminder
    private EditText edt_Note_Name, edt_Note_Dose, edt_Note_Frequency, edt_Note_Pills, edt_Note_Reccom;
    private Button btn_Continue;
    /**
     * Only assigned when the intent has extras; the create path never reads it.
     */
    private String Reminder_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_create_edit);
        registerControl();
        /*Edit mode*/
        if (getIntent().getExtras() != null) {
            is_Update = getIntent().getBooleanExtra("is_Update", false);
            edt_Note_Name.setText(getIntent().getStringExtra("Name"));
            edt_Note_Dose.setText(getIntent().getStringExtra("Dose"));
            edt_Note_Frequency.setText(getIntent().getStringExtra("Freq"));
            edt_Note_Pills.setText(getIntent().getStringExtra("Total_Dose"));
            edt_Note_Reccom.setText(getIntent().getStringExtra("Notes"));
            txt_Time.setText(getIntent().getStringExtra("Time"));
            Reminder_Id = getIntent().getStringExtra("Reminder_ID");
        }

        clickEvents();
    }


    private void registerControl() {
        img_Home = findViewById(R.id.img_home);
        txt_Time = findViewById(R.id.txt_time);
        edt_Note_Name = findViewById(R.id.edt_Note_Name);
        edt_Note_Dose = findViewById(R.id.edt_Note_Dose);
        edt_Note_Frequency = findViewById(R.id.edt_Note_Frequency);
        edt_Note_Pills = findViewById(R.id.edt_Note_Pills);
        edt_Note_Reccom = findViewById(R.id.edt_Note_Reccom);
        btn_Continue = findViewById(R.id.btn_Continue);
    }

    private void clickEvents() {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        txt_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimepicker();
            }
        });


        btn_Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check passes; validate() has already shown a toast
                // for the first failure.
                if (validate()) {
                    // Create mode
                    if (!is_Update)
                        create_Reminder(edt_Note_Name.getText().toString().trim(), edt_Note_Dose.getText().toString().trim(), edt_Note_Frequency.getText().toString().trim(), edt_Note_Pills.getText().toString().trim(), txt_Time.getText().toString().trim(), edt_Note_Reccom.getText().toString().trim());
                    else  // Update Mode
                        update_Reminder(Reminder_Id, edt_Note_Name.getText().toString().trim(), edt_Note_Dose.getText().toString().trim(), edt_Note_Frequency.getText().toString().trim(), edt_Note_Pills.getText().toString().trim(), txt_Time.getText().toString().trim(), edt_Note_Reccom.getText().toString().trim());
                }
            }
        });

    }


    private void showTimepicker() {
        Calendar now = Calendar.getInstance();
        // Starts at the current hour and minute; the false argument asks for the 12-hour clock,
        // which matches the AM/PM text that onTimeSet writes.
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false
        );
        // The picker is dismissed when the activity pauses rather than kept across the pause.
        tpd.dismissOnPause(true);
        tpd.show(getFragmentManager(), "Pick your Time");
    }

    @Override
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hourOfDay, int minute, int second) {
        String selected_Time = "";

        // Format Time to user
        if (hourOfDay == 0 && minute == 0) {
            selected_Time = "12:00" + " AM";
        } else {
            // Example: 13:07 gives 13 % 12 = 1, written "01:07 PM"; 12:30 keeps 12 and is PM
            // because hourOfDay >= 12; 00:05 gives 0, which the next line turns into 12, giving
            // "12:05 AM".
            int hourOfDay12 = (hourOfDay == 12) ? hourOfDay : hourOfDay % 12;
            if (hourOfDay12 == 0) hourOfDay12 = 12;
            // Hour and minute each get a leading zero when 9 or less; the AM/PM suffix is chosen
            // from the original 24-hour value.
            selected_Time = ((hourOfDay12 <= 9 ? ("0" + hourOfDay12) : hourOfDay12)) + ":" + ((minute <= 9 ? ("0" + minute) : minute)) + " " + ((hourOfDay >= 12) ? ("PM") : "AM");
        }
        txt_Time.setText(selected_Time);
    }


    /*
    *
    VALIDATION
    *
    ===========*/
    private boolean validate() {
        // Checks run in a fixed order: empty fields first, then the value checks on dose,
        // frequency and pills, then one range check for each. Only the first failure is reported,
        // through a toast whose text states what was expected, and the result stays false.
        boolean is_valid = false;

        if (Validate.hasText(edt_Note_Name) && Validate.hasText(edt_Note_Dose) && Validate.hasText(edt_Note_Frequency) && Validate.hasText(edt_Note_Pills) && Validate.hasTextTextView(txt_Time)) {
            if (Validate.checkValues(edt_Note_Dose) && Validate.checkValues(edt_Note_Frequency) && Validate.checkValues(edt_Note_Pills)) {

                if (!Validate.checkValueDose(edt_Note_Dose)) {
                    Utils.showToast(context, "La dosis debe estar entre 1 y 4");
                } else if (!Validate.checkValueFrequency(edt_Note_Frequency)) {
                    Utils.showToast(context, "La frecuencia debe ser entre 1 a 12 ó 24");
                } else if (!Validate.checkValueTotalDose(edt_Note_Pills)) {
                    Utils.showToast(context, "Las píldoras totales deben estar entre 1 y 99");
                } else {
                    is_valid = true;
                }


            } else
                Utils.showToast(context, "Los valores que usted ha asignado no son válidos");

        } else
            Utils.showToast(context, "Por favor complete todos los campos");

        return is_valid;
    }


    /*
    *
    Webservice method to create reminder
    *
    ===================================*/
    private void create_Reminder(String name, String dose, String frequency, String totalPills, String hours, String notes) {
        // hours carries the time text. On success the screen closes, and My_Reminders reloads its
        // list in onResume.
        Adapter adb = new Adapter(context);
        adb.Create_Reminder(name, dose, frequency, totalPills, hours, notes, new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    Utils.showToast(context, bin.getMessage());
                    finish();
                } else {
                    // On failure the screen stays open with the entered values, and the alert
                    // shows the server message, or an empty one when no result came back.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }


    /*
    *
    Update Reminder
    ------------------*/
    private void update_Reminder(String reminderId, String name, String dose, String frequency, String totalPills, String hours, String notes) {
        Adapter adb = new Adapter(context);
        // Same result handling as create, with the reminder id from the launching intent passed
        // first.
        adb.Update_Reminder(reminderId, name, dose, frequency, totalPills, hours, notes, new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    Utils.showToast(context, bin.getMessage());
                    finish();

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


    /**
     * Turns 24-hour text such as "13:30" into 12-hour text such as "01:30 PM" in the default
     * locale, logging the parsed date and the result. Any parse failure is printed and an empty
     * string is returned.
     */
    public String convertTime(String time) {
        String result = "";
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
            // parse reads from the start of the string, so text that begins with a valid HH:mm is
            // accepted even if more follows.
            Date _24HourDt = _24HourSDF.parse(time);
            Utils.LogE(""+_24HourDt);
            Utils.LogE(_12HourSDF.format(_24HourDt));
            result = _12HourSDF.format(_24HourDt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

}
