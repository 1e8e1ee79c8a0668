/*
 * Books doctor and home-doctor appointments through the date, preview and list screens, and
 * cancels them in every way the list offers, against the local server. pick walks the calendar: it
 * moves to next month, checks that Sunday is disabled, clicks a day, opens the slot popup and
 * picks by index. book creates appointments straight on the server to set up the list screens. The
 * base class's timing helpers carry the races: settle waits for requests in flight, held runs
 * steps under the server class's lock so answers come after them, and offline stops the server so
 * requests fail.
 */
package app;

import static app.DoctorTest.row;
import static app.DoctorTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.Utils;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import com.drabera.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;
import ui.HomeScreenActivity;
import ui.doctors.Doctor_Appointment_Date;
import ui.doctors.Doctor_Appointment_Delete;
import ui.doctors.Doctor_Profile;
import ui.home_doctors.Home_Doctor_Appointment_Date;
import ui.home_doctors.Home_Doctor_Appointment_Delete;
import ui.home_doctors.Home_Doctor_Appointment_Preview;
import ui.home_doctors.Home_Doctor_List;
import ui.my_appointments.My_Appointments;

/** Booking a doctor or a home doctor, and my appointments. */
public class AppointmentTest extends AppTest {

    /** A working day of next month, at least a week ahead. */
    static Calendar day(int d) {
        Calendar c = Calendar.getInstance();
        // Adding a month first and then setting the day lets the calendar clamp: on Jan 31, add
        // gives the end of February, and day 8 then gives Feb 8.
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, d);
        // A Sunday moves to Monday, since the server has no Sunday slots; for the days used here
        // (23 at most) the Monday stays in the same month.
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) c.add(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    /** The calendar's shown cell for a day. */
    static View cell(View v, CalendarDay day) throws Exception {
        // Finds the day cell by its simple class name and reads its date through reflection; only
        // visible cells count, so a hidden cell with the same date is never returned.
        if (v.getClass().getSimpleName().equals("DayView") && v.getVisibility() == View.VISIBLE) {
            Method m = v.getClass().getMethod("getDate");
            m.setAccessible(true);
            if (day.equals(m.invoke(v))) return v;
        }
        // Depth-first over the children, where the first match wins and null means none was found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = cell(((ViewGroup) v).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    /** On a date screen: next month, the day picked, the slot at index picked from the popup; returns the slot shown. */
    static String pick(Activity screen, Calendar when, int index) throws Exception {
        // settle before and after goToNext lets the availability answers arrive and enable or
        // disable the cells before they are checked.
        settle();
        MaterialCalendarView cal = screen.findViewById(R.id.simpleCalendarView);
        cal.goToNext();
        settle();
        // Takes the Sunday of the same week, moving a week later if that falls in the previous
        // month: if when is the 2nd and that week's Sunday is the 31st before it, the 7th is
        // checked.
        Calendar sunday = (Calendar) when.clone();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        if (sunday.get(Calendar.MONTH) != when.get(Calendar.MONTH)) sunday.add(Calendar.DAY_OF_MONTH, 7);
        assertFalse(cell(cal, CalendarDay.from(sunday)).isEnabled()); // the server has no slots on Sundays
        View cell = cell(cal, CalendarDay.from(when));
        assertTrue(cell.isEnabled());
        cell.performClick();
        settle();
        TextView time = screen.findViewById(R.id.txt_Available_Time);
        assertEquals("09:00 - 09:30", time.getText().toString()); // the day's first free slot
        time.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        // Slots step by half an hour from the first free one, so index 2 from 09:00 gives 10:00 -
        // 10:30.
        popup.getListView().performItemClick(null, index, index);
        // Returns what the field shows after the pick, so callers can compare it with the preview
        // and the list.
        return time.getText().toString();
    }

    static String date(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void bookDoctorThenTakenSlotRefused() throws Exception {
        signInNew();
        // Opened straight with the extra naming the doctor, without going through a list.
        Doctor_Profile profile = Robolectric.buildActivity(Doctor_Profile.class,
                new Intent().putExtra("Doctor_ID", "3")).setup().get();
        // The doctor's name appears only after the profile request's answer is handled.
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains("Dra. Catalina Ruiz"));
        profile.findViewById(R.id.btn_appointment).performClick();
        Activity dates = next(profile);
        Calendar when = day(8);
        assertEquals("10:00 - 10:30", pick(dates, when, 2));
        dates.findViewById(R.id.btn_Confirm).performClick();
        Activity preview = next(dates);
        View shown = preview.getWindow().getDecorView();
        waitFor(() -> texts(shown).contains("Dra. Catalina Ruiz"));
        assertTrue(texts(shown).contains(date(when, "MMMM dd") + " - 10:00 - 10:30\n"));
        assertTrue(texts(shown).contains("$80000\n"));
        preview.findViewById(R.id.btn_Confirm).performClick();
        // The next screen is started only after the booking answer; peek leaves the intent queued
        // for next to consume.
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Activity mine = next(preview);
        waitFor(() -> rows(mine) == 1);
        // A list row shows the doctor, the dd-MM-yyyy date and only the start time.
        assertEquals("Dra. Catalina Ruiz\n" + date(when, "dd-MM-yyyy") + "\n10:00\n", texts(row(mine, 0).findViewById(R.id.lnr_main)));

        preview.findViewById(R.id.btn_Confirm).performClick(); // the same slot again
        // The refusal arrives as a dialog carrying the server's message.
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("Ese horario ya no está disponible, por favor elija otro", dialogMessage());
    }

    @Test
    public void homeDoctorFavouriteAndBooking() throws Exception {
        signInNew();
        Home_Doctor_List list = Robolectric.buildActivity(Home_Doctor_List.class).setup().get();
        // Two home doctors come from the server; row 0 is opened for both visits.
        waitFor(() -> rows(list) == 2);
        row(list, 0).performClick();
        Activity profile = next(list);
        View fav = profile.findViewById(R.id.img_is_Favorite);
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains("Dr. Julián Arango"));
        fav.performClick();
        // The favourite icon's selected state is polled, since it changes after the server
        // answers.
        waitFor(fav::isSelected);
        row(list, 0).performClick(); // the server keeps the home doctor as a favourite (type 2)
        Activity again = next(list);
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("Dr. Julián Arango"));
        // A fresh profile shows the favourite too, so it was stored on the server and not only in
        // the first screen's view.
        assertTrue(again.findViewById(R.id.img_is_Favorite).isSelected());

        profile.findViewById(R.id.btn_appointment).performClick();
        Activity dates = next(profile);
        Calendar when = day(9);
        // The slot is read back rather than written out, then reused in the preview and list
        // checks.
        String slot = pick(dates, when, 1);
        dates.findViewById(R.id.btn_Confirm).performClick();
        Activity preview = next(dates);
        waitFor(() -> texts(preview.getWindow().getDecorView()).contains("Dr. Julián Arango"));
        assertTrue(texts(preview.getWindow().getDecorView()).contains(date(when, "MMMM dd") + " - " + slot + "\n"));
        preview.findViewById(R.id.btn_Confirm).performClick();
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Activity mine = next(preview);
        waitFor(() -> rows(mine) == 1);
        // substring(0, 5) keeps the HH:mm start, so "09:30 - 10:00" gives "09:30".
        assertEquals("Dr. Julián Arango\n" + date(when, "dd-MM-yyyy") + "\n" + slot.substring(0, 5) + "\n", texts(row(mine, 0).findViewById(R.id.lnr_main)));
        ImageView type = row(mine, 0).findViewById(R.id.img_Type);
        // The row's icon resource shows the booking was listed as a home-doctor one.
        assertEquals(R.drawable.fav_home_doctor_icon, shadowOf(type.getDrawable()).getCreatedFromResId());
    }

    private static void book(String user, String doctor, Calendar when, String time, boolean home) throws Exception {
        // Calendar.MONTH is zero-based, hence the +1; is_home chooses a doctor or a home-doctor
        // booking.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8765/Book_Appointment?user_id=" + user
                + "&doctor_id=" + doctor + "&day=" + when.get(Calendar.DAY_OF_MONTH) + "&month=" + (when.get(Calendar.MONTH) + 1)
                + "&year=" + when.get(Calendar.YEAR) + "&from_time=" + time + "&is_home=" + home).openConnection();
        // Reading the body sends the GET, and the answer must report success.
        assertTrue(new String(c.getInputStream().readAllBytes()).contains("success"));
    }

    static My_Appointments openFromDrawer(HomeScreenActivity home) {
        // Same manual measure and layout as the guest test, so position 2, the entry that opens
        // the appointments list, has a holder.
        RecyclerView menu = home.findViewById(R.id.lst_Menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.menu_title).performClick();
        return next(home);
    }

    @Test
    public void myAppointmentsCancelEveryWay() throws Exception {
        HomeScreenActivity home = signInNew();
        String user = Utils.getUserID(home);
        Calendar when = day(10);
        // The checks below expect the rows in time order: 09:00, 10:00, then the 11:00 home visit.
        book(user, "4", when, "09:00", false);
        book(user, "4", when, "10:00", false);
        book(user, "6", when, "11:00", true);
        My_Appointments mine = openFromDrawer(home);
        waitFor(() -> rows(mine) == 3);
        assertEquals("Dr. Santiago Herrera\n" + date(when, "dd-MM-yyyy") + "\n09:00\n", texts(row(mine, 0).findViewById(R.id.lnr_main)));

        // Row 2, the home visit, opens the home-doctor delete screen; row 0 opens the ordinary
        // one.
        row(mine, 2).findViewById(R.id.lnr_main).performClick();
        Activity homeDelete = next(mine);
        assertTrue(homeDelete instanceof Home_Doctor_Appointment_Delete);
        waitFor(() -> texts(homeDelete.getWindow().getDecorView()).contains("Dra. Valentina Zapata"));
        homeDelete.findViewById(R.id.btn_Delete).performClick();
        // Delete first asks in a dialog, and confirm presses its positive button.
        assertEquals("¿Está seguro de cancelar la cita?", dialogMessage());
        confirm();
        waitFor(homeDelete::isFinishing);

        row(mine, 0).findViewById(R.id.lnr_main).performClick();
        Activity delete = next(mine);
        assertTrue(delete instanceof Doctor_Appointment_Delete);
        waitFor(() -> texts(delete.getWindow().getDecorView()).contains("Dr. Santiago Herrera"));
        delete.findViewById(R.id.btn_Delete).performClick();
        confirm();
        waitFor(delete::isFinishing);

        // Reopened so the list reloads from the server after the two screens cancelled; only the
        // 10:00 booking should remain.
        My_Appointments left = openFromDrawer(home);
        waitFor(() -> rows(left) == 1);
        assertTrue(texts(row(left, 0).findViewById(R.id.lnr_main)).contains("\n10:00\n"));
        row(left, 0).findViewById(R.id.delete_layout).performClick(); // the swiped row's cancel
        confirm();
        // Cancelling the last row hides the list and shows the empty image.
        View none = left.findViewById(R.id.img_no_appointments);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, left.findViewById(R.id.recycler_view).getVisibility());

        // A fresh load shows the empty state too, so the server no longer holds any booking.
        My_Appointments empty = openFromDrawer(home);
        waitFor(() -> empty.findViewById(R.id.img_no_appointments).getVisibility() == View.VISIBLE);
    }

    /** After a swiped row's cancel, the row that takes its place shows closed. */
    @Test
    public void swipeCancelLeavesTheNextRowClosed() throws Exception {
        HomeScreenActivity home = signInNew();
        Calendar when = day(12);
        book(Utils.getUserID(home), "2", when, "09:00", false);
        book(Utils.getUserID(home), "2", when, "09:30", false);
        My_Appointments mine = openFromDrawer(home);
        waitFor(() -> rows(mine) == 2);
        View swiped = row(mine, 0);
        // One timestamp serves all events; x falls from 900 to 100 at y 20, a drag to the left.
        long t = SystemClock.uptimeMillis();
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}}) {
            swiped.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], move[1], 20, 0));
        }
        // Lets the swipe settle before its offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A negative translation shows the row slid left, exposing its cancel area.
        assertTrue(swiped.findViewById(R.id.lnr_main).getTranslationX() < 0);
        swiped.findViewById(R.id.delete_layout).performClick();
        confirm();
        waitFor(() -> rows(mine) == 1);
        // The row that moved into position 0 keeps no offset from the swiped one.
        assertEquals(0, row(mine, 0).findViewById(R.id.lnr_main).getTranslationX(), 0);
    }

    /** Two cancels confirmed before the server answers the first: each takes its own row away. */
    @Test
    public void twoCancelsBeforeTheFirstAnswer() throws Exception {
        HomeScreenActivity home = signInNew();
        Calendar when = day(13);
        book(Utils.getUserID(home), "2", when, "09:00", false);
        book(Utils.getUserID(home), "2", when, "09:30", false);
        My_Appointments mine = openFromDrawer(home);
        waitFor(() -> rows(mine) == 2);
        // Both cancels are clicked and confirmed before the server answers either request.
        held(() -> {
            for (int i = 0; i < 2; i++) {
                row(mine, i).findViewById(R.id.delete_layout).performClick();
                confirm();
            }
        });
        // settle waits until both answers are handled, after which no rows remain and the empty
        // image shows.
        settle();
        assertEquals(0, rows(mine));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_no_appointments).getVisibility());
    }

    /** A date whose times can't be had keeps no slot of the date picked before (doctor, home doctor). */
    @Test
    public void anotherDateNeverKeepsTheOldSlot() throws Exception {
        signInNew();
        // The same scenario runs on both date screens, with doctor ids 3 and 5.
        for (Class<? extends Activity> type : Arrays.asList(Doctor_Appointment_Date.class, Home_Doctor_Appointment_Date.class)) {
            Activity dates = Robolectric.buildActivity(type, new Intent().putExtra("Doctor_ID",
                    type == Doctor_Appointment_Date.class ? "3" : "5")).setup().get();
            assertEquals("10:00 - 10:30", pick(dates, day(20), 2));
            MaterialCalendarView cal = dates.findViewById(R.id.simpleCalendarView);
            // Looked up before going offline; the 23rd lies in the month already shown.
            View other = cell(cal, CalendarDay.from(day(23)));
            offline(() -> {
                other.performClick();
                settle();
                // With the server stopped, both the 23rd's slot request and the next month's
                // availability get no answer.
                cal.goToNext(); // the next month's dates fail too
            });
            // The time field is empty and confirming sends no FromTime extra, so the earlier 10:00
            // pick is not carried over.
            assertEquals("", ((TextView) dates.findViewById(R.id.txt_Available_Time)).getText().toString());
            dates.findViewById(R.id.btn_Confirm).performClick();
            Intent preview = shadowOf(dates).getNextStartedActivity();
            assertNull(preview.getStringExtra("FromTime"));
        }
    }

    /** With no network my appointments and the home-doctor list and booking show a dialog instead of failing. */
    @Test
    public void failedRequestsShowADialog() throws Exception {
        HomeScreenActivity home = signInNew();
        // Every request inside gets no answer, and each screen is expected to show a dialog.
        offline(() -> {
            openFromDrawer(home);
            settle();
            assertTrue(dialog().isShowing());
            dialog().dismiss();
            Robolectric.buildActivity(Home_Doctor_List.class).setup();
            settle();
            assertTrue(dialog().isShowing());
            dialog().dismiss();
            Activity preview = Robolectric.buildActivity(Home_Doctor_Appointment_Preview.class, new Intent()
                    .putExtra("Doctor_ID", "5").putExtra("FromTime", "09:00").putExtra("Date", date(day(9), "dd-MM-yyyy"))).setup().get();
            settle();
            // The dialog from loading the preview is dismissed first, so the one checked after
            // confirm is new.
            dialog().dismiss();
            preview.findViewById(R.id.btn_Confirm).performClick();
            settle();
            assertTrue(dialog().isShowing());
            // A failed booking opens no further screen.
            assertNull(shadowOf(preview).getNextStartedActivity());
        });
    }
}
