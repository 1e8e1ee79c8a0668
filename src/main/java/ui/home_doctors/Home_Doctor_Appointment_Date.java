/*
 * Lets the user pick a date and time slot for an appointment with the doctor given by the
 * "Doctor_ID" extra, then hands the choice to Home_Doctor_Appointment_Preview. On start it selects
 * today, requests the current month's day flags to disable calendar days, and requests today's
 * slots. Changing month reloads the day flags, and picking a date reloads the slots. The fields
 * strDate, str_FromTime and str_ToTime and the slot text are kept in step with the selected date:
 * getAvailableTime clears them before each request, and a late answer for another date is dropped.
 * Tapping the slot field opens a popup of the returned slots once at least one exists.
 */
package ui.home_doctors;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.BinForAvailableTime;
import model.BinForDoctorAppointment;

import ui.HomeScreenActivity;

public class Home_Doctor_Appointment_Date extends BaseDrawerMyRioActivity {

    private ImageView img_Home;
    private TextView txt_Header;
    private Context context = this;
    private MaterialCalendarView calendarView;
    private EditText txt_Available_Time;
    /**
     * strDate is day-month-year without zero padding. The slot callback compares against this same
     * text, so every place that builds it must keep that format.
     */
    private String doctorID,str_FromTime,str_ToTime,strDate;
    private Button btnConfirm,btnCancel;
    /**
     * Index i holds the server's flag for day i+1 of the displayed month.
     */
    private List<Boolean> availableDates = new ArrayList<>();
    private ScrollView scr_main;
    /**
     * Display texts of the selected date's slots, in the server's order. It stays empty until a
     * successful slot response with entries arrives, and the touch listener checks it before
     * showing the popup.
     */
    private ArrayList<String> list_AvailableTime =new ArrayList<>();
    private ListPopupWindow listPopupWindow_AvailTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_doctor_date_selection);
        registerControl();
        if (getIntent().getExtras() != null) {

            // doctorID is only read when extras exist; every request below passes it as it stands.
            doctorID = getIntent().getStringExtra("Doctor_ID");
        }
        clickEvents();
        // Calendar.MONTH is zero-based, so the +1 sends months as 1 to 12.
        getAppointmentDates(doctorID,Calendar.getInstance().get(Calendar.MONTH)+1,Calendar.getInstance().get(Calendar.YEAR));
        getAvailableTime(Calendar.getInstance().get(Calendar.DAY_OF_MONTH),Calendar.getInstance().get(Calendar.MONTH)+1,Calendar.getInstance().get(Calendar.YEAR));
    }

    private void registerControl()
    {
        img_Home = findViewById(R.id.img_home);
        txt_Header = findViewById(R.id.txt_date_appointment_header);
        calendarView = findViewById(R.id.simpleCalendarView);
        txt_Available_Time = findViewById(R.id.txt_Available_Time);
        btnConfirm = findViewById(R.id.btn_Confirm);
        btnCancel = findViewById(R.id.btn_Cancel);
        scr_main = findViewById(R.id.scr_main);
        listPopupWindow_AvailTime = new ListPopupWindow(context);

        // Selecting today here matches the strDate built on the next line and the slot request
        // that onCreate makes for today.
        calendarView.setSelectedDate(new Date());
         // For the fifth day of the third month this yields "5-3-" followed by the year, with no
         // leading zeros.
         strDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)+"-"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"-"+Calendar.getInstance().get(Calendar.YEAR);
        Utils.LogE("Date is "+strDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        txt_Header.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }

    private void clickEvents()
    {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,HomeScreenActivity.class);
                // NEW_TASK with CLEAR_TASK drops the whole task, so back from the home screen does
                // not lead into this booking flow.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // from/to stay null until the selected date's slot response has filled them. The displayed
        // slot text is sent as well.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context,Home_Doctor_Appointment_Preview.class);
                i.putExtra("Doctor_ID",doctorID);
                i.putExtra("FromTime",str_FromTime);
                i.putExtra("ToTime",str_ToTime);
                i.putExtra("Date",strDate);
                i.putExtra("Available_Time",txt_Available_Time.getText().toString());
                startActivity(i);
            }
        });

        // Cancel only closes this screen, returning to whatever started it.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // DisableDates matches by day of month alone. The previous month's decorators must
                // therefore go before the new month's flags are applied, or its disabled day
                // numbers would carry over.
                calendarView.removeDecorators();
                getAppointmentDates(doctorID,date.getCalendar().get(Calendar.MONTH)+1,date.getCalendar().get(Calendar.YEAR));
            }
        });

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                   // strDate must be updated before getAvailableTime runs, because its callback
                   // drops any answer whose date differs from strDate. The +1 matches the month
                   // numbering used by the onCreate requests.
                   strDate = date.getDay()+"-"+(date.getMonth()+1)+"-"+date.getYear();
                Utils.LogE("dadad "+strDate);
                scr_main.fullScroll(View.FOCUS_DOWN);
                getAvailableTime(date.getDay(),date.getMonth()+1,date.getYear());
            }
        });

        txt_Available_Time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no slots loaded the touch is not consumed, so the field keeps its normal
                // behaviour and the popup created in registerControl, which has no adapter, is
                // never shown.
                if (list_AvailableTime.size()>0) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() >= (v.getWidth() - v.getWidth())) {
                            listPopupWindow_AvailTime.show();

                            // Returning true consumes the ACTION_UP once the popup is shown.
                            return true;
                        }

                    }
                    return false;
                }
                return false;
            }
        });

    }

    // Disables the calendar day whose day of month equals the given value.
    private static class DisableDates implements DayViewDecorator {

        /**
         * Day number to disable, built in getAppointmentDates as the flag's list index plus one.
         */
        private int dayOfMonth;

        private DisableDates(int dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return day.getDay() == dayOfMonth;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);

        }
    }

    private void getAppointmentDates(String doctorID,int month,int year){
        Adapter adb = new Adapter(context);
        adb.getDoctorAppointmentDates(doctorID, month, year, "true", new Adapter.SynceDataListener<BinForDoctorAppointment>() {
            @Override
            public void onSynced(BinForDoctorAppointment bin) {
                if (bin != null && bin.getStatus().equalsIgnoreCase("success"))
                {
                    availableDates = new ArrayList<>();
                    availableDates = bin.getAvailableDates();
                    // A true flag at index i disables day i+1. Flags [false, true, false] disable
                    // only day 2, and an empty list adds no decorator.
                    if (availableDates.size()>0)
                    {
                        for (int i=0;i<availableDates.size();i++)
                        {
                            if (availableDates.get(i)) {
                                calendarView.addDecorator(new DisableDates(i+1));
                            }
                        }
                    }
                }
                else if (bin != null)
                {
                    // A null response shows nothing, while a non-success status shows the server
                    // message.
                    Utils.alertDialogShow(context, "", bin.getMessage(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the slots for one date. The day, month and year must match the form of strDate, or
     * the callback's date check rejects the answer.
     */
    private void getAvailableTime(int day,int month,int year)
    {
        Adapter adb = new Adapter(context);
        // The earlier date's slot is cleared, so it is never sent with this date.
        txt_Available_Time.setText("");
        str_FromTime = null;
        str_ToTime = null;
        // Emptying the list also makes the touch listener ignore taps until the new slots are in.
        list_AvailableTime = new ArrayList<>();
        adb.getDoctorAppointmentTime(doctorID,day,month,year,"true", new Adapter.SynceDataListener<BinForAvailableTime>() {
            @Override
            public void onSynced(final BinForAvailableTime bin) {
                // An answer for a date that is no longer selected is dropped.
                if (!strDate.equals(day+"-"+month+"-"+year)) return;
                if (bin != null && bin.getStatus().equalsIgnoreCase("success"))
                {
                    // When no slots come back, the slot stays empty.
                    if (bin.getAvailableTimes().size()>0)
                    {
                        try {
                            // Display texts are added in response order, so each list position
                            // matches the same position in bin.getAvailableTimes().
                            list_AvailableTime = new ArrayList<>();
                            for (int i=0;i<bin.getAvailableTimes().size();i++)
                            {
                                list_AvailableTime.add(bin.getAvailableTimes().get(i).getDisplayTime());
                            }


                            // A fresh popup is built for each response. The touch listener reads
                            // this field, so it shows the popup for the newest slots.
                            listPopupWindow_AvailTime = new ListPopupWindow(context);
                            listPopupWindow_AvailTime.setAdapter(new ArrayAdapter<>(context,
                                    android.R.layout.simple_spinner_dropdown_item,list_AvailableTime));
                            listPopupWindow_AvailTime.setAnchorView(txt_Available_Time);
                            listPopupWindow_AvailTime.setModal(true);
                            // The first slot is preselected, so Confirm sends it unless the user
                            // picks another.
                            txt_Available_Time.setText(list_AvailableTime.get(0));
                            str_FromTime = bin.getAvailableTimes().get(0).getFromTime();
                            str_ToTime = bin.getAvailableTimes().get(0).getToTime();
                            listPopupWindow_AvailTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // position indexes both the display list and
                                    // bin.getAvailableTimes(), which were built in the same order,
                                    // so the shown text and the from/to times stay paired.
                                    txt_Available_Time.setText(list_AvailableTime.get(position));
                                    str_FromTime = bin.getAvailableTimes().get(position).getFromTime();
                                    str_ToTime = bin.getAvailableTimes().get(position).getToTime();
                                    Utils.LogE("sdsf "+str_FromTime);
                                    listPopupWindow_AvailTime.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            // Any exception while building the popup is only printed; values set
                            // before it stay as they are.
                            e.printStackTrace();
                        }


                    }
                }
                else if (bin != null) {
                    Utils.alertDialogShow(context, "", bin.getMessage(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }
        });
    }

}
