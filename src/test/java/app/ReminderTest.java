/*
 * Covers reminders through their screens: creating with range checks, listing, editing and
 * deleting. It also covers two deletes confirmed back to back, and failures without network.
 * listCreateEditDelete keeps the list's ActivityController so that back can pause and resume it.
 * back then waits for the RecyclerView to hold a different adapter object, which marks a completed
 * reload. fill types the four fields and confirms the time picker, so the time is valid unless a
 * test blanks it afterwards. Validation results arrive as toasts, and request failures as dialogs.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import adapter.Utils;

import com.drabera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ui.HomeScreenActivity;
import ui.reminders.Create_Reminder;
import ui.reminders.My_Reminders;
import ui.reminders.Reminder_Main;

/** Reminders (list, create with validated ranges, edit, delete). */
public class ReminderTest extends AppTest {

    @Test
    public void listCreateEditDelete() throws Exception {
        HomeScreenActivity home = signInNew();
        home.findViewById(R.id.rel_reminders).performClick();
        // open checks that the started intent targets My_Reminders and builds the list from that
        // intent.
        ActivityController<My_Reminders> list = open(home, My_Reminders.class);
        RecyclerView rv = list.get().findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null);
        // A newly signed-in account starts with an empty list.
        assertEquals(0, rv.getAdapter().getItemCount());

        list.get().findViewById(R.id.btn_Create_Reminder).performClick();
        Create_Reminder create = next(list.get());
        // Name Ibuprofeno, dose 2, every 8 hours, 20 pills in total.
        fill(create, "Ibuprofeno", "2", "8", "20");
        ((EditText) create.findViewById(R.id.edt_Note_Reccom)).setText("Después de comer");
        create.findViewById(R.id.btn_Continue).performClick();
        // The form finishes only after a successful save, so waiting on isFinishing waits for the
        // server's answer.
        waitFor(create::isFinishing);
        assertEquals("Recordatorio creado", ShadowToast.getTextOfLatestToast());

        back(list, rv);
        String shown = texts(row(rv, 0));
        // The total of 20 pills appears on the row as "Quedan 20 píldoras".
        assertTrue(shown, shown.contains("Ibuprofeno") && shown.contains("Quedan 20 píldoras"));

        row(rv, 0).findViewById(R.id.img_edit).performClick();
        Create_Reminder edit = next(list.get());
        // The edit form opens filled with the stored values, including the note.
        assertEquals("Ibuprofeno", ((EditText) edit.findViewById(R.id.edt_Note_Name)).getText().toString());
        assertEquals("20", ((EditText) edit.findViewById(R.id.edt_Note_Pills)).getText().toString());
        assertEquals("Después de comer", ((EditText) edit.findViewById(R.id.edt_Note_Reccom)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_Note_Pills)).setText("30");
        edit.findViewById(R.id.btn_Continue).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Recordatorio actualizado", ShadowToast.getTextOfLatestToast());

        back(list, rv);
        // Still one row, so the edit changed the reminder in place rather than adding one.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 0)).contains("Quedan 30 píldoras"));

        row(rv, 0).findViewById(R.id.img_delete).performClick();
        // Running the main looper lets the confirmation dialog appear before its message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¿Está seguro de eliminar el recordatorio?", dialogMessage());
        confirm();
        // The row disappears only after the server accepts the delete.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(Create_Reminder.class.getName(),
                shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
        back(list, rv);
        assertEquals(0, rv.getAdapter().getItemCount());

        // Reminder_Main's Continue opens the same create screen.
        Reminder_Main main = Robolectric.buildActivity(Reminder_Main.class).setup().get();
        main.findViewById(R.id.btn_Continue).performClick();
        // next returns the activity that Continue started.
        assertTrue(next(main) instanceof Create_Reminder);
    }

    @Test
    public void rangesAreChecked() throws Exception {
        signInNew();
        Create_Reminder create = Robolectric.buildActivity(Create_Reminder.class).setup().get();
        // Each case holds name, dose, frequency, pills and the expected toast. Dose must be 1–4,
        // frequency 1–12 or exactly 24 (so 23 fails), and pills 1–99. Text such as "dos" fails as
        // an invalid value, and a blank field fails first.
        String[][] cases = {
                {"", "2", "8", "20", "Por favor complete todos los campos"},
                {"A", "dos", "8", "20", "Los valores que usted ha asignado no son válidos"},
                {"A", "0", "8", "20", "La dosis debe estar entre 1 y 4"},
                {"A", "5", "8", "20", "La dosis debe estar entre 1 y 4"},
                {"A", "1", "0", "20", "La frecuencia debe ser entre 1 a 12 ó 24"},
                {"A", "1", "13", "20", "La frecuencia debe ser entre 1 a 12 ó 24"},
                {"A", "1", "23", "20", "La frecuencia debe ser entre 1 a 12 ó 24"},
                {"A", "1", "12", "0", "Las píldoras totales deben estar entre 1 y 99"},
                {"A", "1", "12", "100", "Las píldoras totales deben estar entre 1 y 99"},
        };
        for (String[] c : cases) {
            // Clearing old toasts stops an earlier message from passing this case.
            ShadowToast.reset();
            fill(create, c[0], c[1], c[2], c[3]);
            create.findViewById(R.id.btn_Continue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The joined case fields make the failure message show which row failed.
            assertEquals(String.join(",", c), c[4], ShadowToast.getTextOfLatestToast());
            // A rejected form must stay open.
            assertFalse(create.isFinishing());
        }
        // A time is required too.
        fill(create, "A", "1", "8", "20");
        ((TextView) create.findViewById(R.id.txt_time)).setText("");
        create.findViewById(R.id.btn_Continue).performClick();
        assertEquals("Por favor complete todos los campos", ShadowToast.getTextOfLatestToast());
        // The upper bounds are accepted and the reminder is saved.
        fill(create, "A", "4", "24", "99");
        // The upper bounds 4, 24 and 99 are all accepted, and the save goes through.
        create.findViewById(R.id.btn_Continue).performClick();
        waitFor(create::isFinishing);
        assertEquals("Recordatorio creado", ShadowToast.getTextOfLatestToast());
    }

    /** Two deletes confirmed before the server answers the first: each takes its own reminder away. */
    @Test
    public void twoDeletesBeforeTheFirstAnswer() throws Exception {
        HomeScreenActivity home = signInNew();
        // Two reminders are created by posting straight to Create_Reminder rather than through the
        // form. "08:00+AM" is the form-encoded "08:00 AM".
        for (String name : new String[]{"Ibuprofeno", "Loratadina"})
            post("Create_Reminder", "user_id=" + Utils.getUserID(home) + "&name=" + name
                    + "&dose=1&frequency=8&totalpills=10&hours=08:00+AM&notes=");
        My_Reminders list = Robolectric.buildActivity(My_Reminders.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        held(() -> {
            for (int i = 0; i < 2; i++) {
                // The list is not refreshed between taps, so row 1 still exists when the second
                // delete is tapped.
                row(rv, i).findViewById(R.id.img_delete).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                confirm();
            }
        });
        settle();
        // Both reminders are gone, so neither delete removed the other's reminder twice.
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** With no network the list, a new reminder and an edit each show a dialog, and the form stays open. */
    @Test
    public void failedRequestsShowADialog() throws Exception {
        signInNew();
        offline(() -> {
            Robolectric.buildActivity(My_Reminders.class).setup();
            settle();
            // Loading the list without network leaves a dialog, which is dismissed before the next
            // check.
            assertTrue(dialog().isShowing());
            dialog().dismiss();
            // false creates a new reminder; true updates reminder 1 through the is_Update extra.
            for (boolean update : new boolean[]{false, true}) {
                Create_Reminder form = Robolectric.buildActivity(Create_Reminder.class,
                        new Intent().putExtra("is_Update", update).putExtra("Reminder_ID", "1")).setup().get();
                fill(form, "Ibuprofeno", "1", "8", "20");
                form.findViewById(R.id.btn_Continue).performClick();
                settle();
                assertTrue(dialog().isShowing());
                // The form must stay open after the failed request, so nothing typed is lost.
                assertFalse(form.isFinishing());
                dialog().dismiss();
            }
        });
    }

    /** Fills the form and picks the time in the picker (it opens at the current time). */
    private static void fill(Create_Reminder screen, String name, String dose, String freq, String pills) {
        ((EditText) screen.findViewById(R.id.edt_Note_Name)).setText(name);
        ((EditText) screen.findViewById(R.id.edt_Note_Dose)).setText(dose);
        ((EditText) screen.findViewById(R.id.edt_Note_Frequency)).setText(freq);
        ((EditText) screen.findViewById(R.id.edt_Note_Pills)).setText(pills);
        TextView time = screen.findViewById(R.id.txt_time);
        time.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is found by the tag the screen uses when it shows it.
        DialogFragment picker = (DialogFragment) screen.getFragmentManager().findFragmentByTag("Pick your Time");
        // Confirms the picker's preselected time.
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time field must hold a value such as 08:30 AM, in two-digit hours and minutes with
        // AM or PM.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
    }

    /** Opens the screen that from started last and keeps its controller. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The assertion fails if the last started screen is of another type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Comes back to the list (it reloads in onResume); waits for the new list. */
    private static void back(ActivityController<My_Reminders> list, RecyclerView rv) {
        // The current adapter object is kept so a reload can be spotted by identity.
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        // Pausing then resuming triggers the list's reload.
        list.pause().resume();
        waitFor(() -> rv.getAdapter() != shown);
    }

    private static View row(RecyclerView rv, int i) {
        // Lays out a 1080x1920 area so the holder at position i is bound before it is looked up.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
