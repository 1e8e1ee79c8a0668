/*
 * Lets the user pick a date and time slot for a doctor's appointment and passes the choice to the
 * preview screen. The doctor's flagged days for the displayed month are fetched and disabled on
 * the calendar, and the slots for the selected date are fetched to fill a popup list. Each
 * calendar change starts a new request. Slot replies are matched against the stored date string,
 * so a late reply for an earlier date is ignored. registerControl must run before the first slot
 * request, because it sets that date string.
 */
package ui.doctors;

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

public class Doctor_Appointment_Date extends BaseDrawerMyRioActivity {

    private Context context = this;

    private ImageView img_Home;

    private MaterialCalendarView calendarView;

    private TextView txt_Header;

    private EditText txt_Available_Time;

    /**
     * One flag per day of the displayed month, where index 0 is day 1. Each true flag becomes a
     * disabled day on the calendar.
     */
    private List<Boolean> availableDates = new ArrayList<>();
    /**
     * Display strings of the selected date's slots, in server order, so a popup position is also
     * an index into the server list. While it is empty, touching the time field opens nothing.
     */
    private ArrayList<String> list_AvailableTime = new ArrayList<>();

    /**
     * Replaced with a new popup each time slots load, so an older adapter or click listener is
     * never reused.
     */
    private ListPopupWindow listPopupWindow_AvailTime;

    private Button btnCancel,btnConfirm;

    /**
     * strDate has the form day-month-year with no zero padding. The two times come from the
     * currently chosen slot.
     */
    private String doctorID,strDate,str_FromTime,str_ToTime;

    private ScrollView scr_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_date_selection);

        // register control
        registerControl();

        // Without extras, doctorID stays null and is passed to the requests unchanged.
        if (getIntent().getExtras() != null)
        {
            doctorID = getIntent().getStringExtra("Doctor_ID");
        }

        // click events
        clickEvents();

        // Calendar.MONTH counts from zero, so 1 is added before the month is sent. This gives 1
        // for the first month and 12 for the last.
        getAppointmentDates(doctorID,Calendar.getInstance().get(Calendar.MONTH)+1,Calendar.getInstance().get(Calendar.YEAR));

        // Available time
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
        // making object for ListPopupWindow
        listPopupWindow_AvailTime = new ListPopupWindow(context);

        // select today by default
        calendarView.setSelectedDate(new Date());
        // Built in the same shape that onDateSelected and the reply check in getAvailableTime use.
        // For example, day 5 of zero-based month 2 gives "5-3-" followed by the year. It must
        // exist before the first slot reply arrives, since that reply compares against it.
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
                Intent intent = new Intent(context, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Confirm button
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strDate is never empty because it starts as today. str_FromTime and str_ToTime
                // stay null until the selected date's times have loaded with at least one entry.
                Intent i = new Intent(context,Doctor_Appointment_Preview.class);
                i.putExtra("Doctor_ID",doctorID);
                i.putExtra("FromTime",str_FromTime);
                i.putExtra("ToTime",str_ToTime);
                i.putExtra("Date",strDate);
                i.putExtra("Available_Time",txt_Available_Time.getText().toString());
                startActivity(i);
            }
        });

        // Cancel button
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Calendar month change listener for calendar view
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // DisableDates matches only the day number, so the previous month's decorators are
                // dropped before new ones are added. Otherwise a day 12 disabled in one month
                // would also disable day 12 in the next.
                calendarView.removeDecorators();
                getAppointmentDates(doctorID,date.getCalendar().get(Calendar.MONTH)+1,date.getCalendar().get(Calendar.YEAR));
            }
        });

        // Calendar listener
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Date selection
                strDate = date.getDay()+"-"+(date.getMonth()+1)+"-"+date.getYear();
                Utils.LogE("dadad "+ strDate);
                // Scrolls the page to its bottom edge after each date tap.
                scr_main.fullScroll(View.FOCUS_DOWN);

                // Get available time
                getAvailableTime(date.getDay(),date.getMonth()+1,date.getYear());
            }
        });

        // List Popup window click listener
        txt_Available_Time.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean returnValue = false;
                // With no slots loaded the method returns false, so the touch falls through to the
                // field's normal handling.
                if(list_AvailableTime.size() > 0) {
                    // Only the release of a touch opens the popup and consumes the event. Other
                    // actions return false.
                    if (event.getAction() == event.ACTION_UP) {
                        if (event.getX() >= ((v.getWidth() - v.getWidth()))) {
                            listPopupWindow_AvailTime.show();
                            returnValue = true;
                        }
                    } else {
                        returnValue = false;
                    }
                }
                return returnValue;
            }
        });
    }

    // Get appointment Dates of respected month n Year
    private void getAppointmentDates(String doctorID,int month,int year)
    {
        Adapter adb = new Adapter(context);

        adb.getDoctorAppointmentDates(doctorID,month,year, "false", new Adapter.SynceDataListener<BinForDoctorAppointment>() {
            @Override
            public void onSynced(BinForDoctorAppointment bin) {
                // The status is compared without regard to case. A null reply does nothing at all:
                // no decorators and no alert.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    availableDates = new ArrayList<>();
                    availableDates = bin.getAvailableDates();
                    if (availableDates.size() > 0) {
                        // Flag index i maps to day i + 1. For example, a true flag at index 4
                        // disables day 5.
                        for (int i = 0; i < availableDates.size(); i++) {
                            if (availableDates.get(i)) {
                                calendarView.addDecorator(new DisableDates(i + 1));
                            }
                        }
                    }
                }
                else if (bin != null)
                {
                    // The server's message is shown with an empty title, and the OK handler does
                    // nothing.
                    Utils.alertDialogShow(context,"",bin.getMessage(),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }
            }
        });
    }

    // Get available time
    private void getAvailableTime(int day,int month,int year)
    {
        // Starts a slot request for the given date, using a month counted from 1.
        Adapter adb = new Adapter(context);
        // The earlier date's slot is cleared, so it is never sent with this date.
        txt_Available_Time.setText("");
        str_FromTime = null;
        str_ToTime = null;
        // A fresh empty list makes the touch listener ignore taps until this date's reply has
        // filled it.
        list_AvailableTime = new ArrayList<>();

        adb.getDoctorAppointmentTime(doctorID, day, month, year, "false", new Adapter.SynceDataListener<BinForAvailableTime>() {
            @Override
            public void onSynced(final BinForAvailableTime bin) {
                // An answer for a date that is no longer selected is dropped.
                if (!strDate.equals(day+"-"+month+"-"+year)) return;
                if(bin != null && bin.getStatus().equalsIgnoreCase("success"))
                {
                    // An empty list leaves the slot empty.
                    if(bin.getAvailableTimes().size() > 0)
                    {
                        try {
                            // Built in the same order as bin.getAvailableTimes(), so popup
                            // positions line up with the server entries used below.
                            list_AvailableTime = new ArrayList<>();
                            for (int i = 0; i < bin.getAvailableTimes().size(); i++) {
                                list_AvailableTime.add(bin.getAvailableTimes().get(i).getDisplayTime());
                            }

                            listPopupWindow_AvailTime = new ListPopupWindow(context);

                            listPopupWindow_AvailTime.setAdapter(new ArrayAdapter<String>(
                                    context,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    list_AvailableTime));

                            listPopupWindow_AvailTime.setAnchorView(txt_Available_Time);
                            listPopupWindow_AvailTime.setModal(true);
                            // The first slot is preselected, in both the text and the from/to
                            // times, so Confirm has a slot even if the popup is never opened.
                            txt_Available_Time.setText(list_AvailableTime.get(0));
                            str_FromTime = bin.getAvailableTimes().get(0).getFromTime();
                            str_ToTime = bin.getAvailableTimes().get(0).getToTime();

                            listPopupWindow_AvailTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    txt_Available_Time.setText(list_AvailableTime.get(position));
                                    // The clicked position indexes the reply captured by this
                                    // listener, which is the same reply that filled the list.
                                    str_FromTime = bin.getAvailableTimes().get(position).getFromTime();
                                    str_ToTime = bin.getAvailableTimes().get(position).getToTime();
                                    Utils.LogE("sdsf "+str_FromTime);
                                    listPopupWindow_AvailTime.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            // Any exception while building the list is only printed. Fields
                            // already set before the exception keep their values.
                            e.printStackTrace();
                        }
                    }
                }
                else if (bin != null)
                {
                    // A failed slot reply shows the server message the same way as a failed date
                    // reply.
                    Utils.alertDialogShow(context,"",bin.getMessage(),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }
            }
        });
    }

    // Decorator to disable the given day of the month
    private static class DisableDates implements DayViewDecorator {

        /**
         * Day of month to disable, from 1 to 31.
         */
        private int dayOfMonth;

        /**
         * dayOfMonth is 1 to 31. It matches that day in whatever month is displayed.
         */
        private DisableDates(int dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Only the day number is compared, not the month or year.
            return day.getDay() == dayOfMonth;
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Disabled days cannot be selected, so onDateSelected never fires for them.
            view.setDaysDisabled(true);
        }
    }
}
