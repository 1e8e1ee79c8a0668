/*
 * Walks the doctor search on Robolectric: typing filters the specialization list, a picked
 * specialization opens a doctor list, and a picked doctor opens a profile whose texts, favourite
 * toggle, links and directions are checked. The static helpers row, rows and viewed read a
 * screen's RecyclerView and the last intent it started. Server-backed screens fill in later, so
 * each check on loaded data polls with waitFor instead of asserting at once. Other tests cover a
 * specialization with no doctors, guest booking, taps before a profile loads and the dialog shown
 * without network.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.Utils;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.drabera.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import ui.HomeScreenActivity;
import ui.LoginActivity;
import ui.doctors.Doctor_Appointment_Delete;
import ui.doctors.Doctor_List;
import ui.doctors.Doctor_Profile;
import ui.doctors.Specialization_List;
import ui.home_doctors.Home_Doctor_Profile;

/** Specialization_List (search) > Doctor_List > Doctor_Profile. */
public class DoctorTest extends AppTest {

    /**
     * Returns the item view at adapter position i. The RecyclerView has no real window here, so it
     * is measured and laid out into a 1080x1920 box first. Without that layout
     * findViewHolderForAdapterPosition returns null and the itemView read throws. Only rows that
     * fit in that box can be fetched.
     */
    static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Counts the adapter's items, or returns 0 while no adapter is set, so waitFor can poll it
     * before the list has loaded.
     */
    static int rows(Activity a) {
        RecyclerView.Adapter<?> ad = ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter();
        return ad == null ? 0 : ad.getItemCount();
    }

    /**
     * Data URI of the next intent this activity started. Reading it consumes that intent, so two
     * calls in a row read two different starts.
     */
    static String viewed(Activity a) {
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    @Test
    public void searchListProfileFavouriteLinksDirections() throws Exception {
        HomeScreenActivity home = signInNew();
        // Saves a location so the doctors can be sorted by distance and the directions link has a
        // start point; 6.25,-75.56 reappears below as saddr.
        Utils.save_LocationDetails(home, "Medellín, Colombia", "6.25", "-75.56");
        home.findViewById(R.id.rel_doctor_main).performClick();
        Specialization_List specs = next(home);
        // Seven specializations come back from the server. Waiting on the count keeps the test
        // from reading an empty list before the request answers.
        waitFor(() -> rows(specs) == 7);
        EditText search = specs.findViewById(R.id.edt_search);
        // The filter runs on each text change and ignores case: "car" keeps only Cardiología,
        // which starts with a capital C.
        search.setText("car");
        assertEquals(1, rows(specs));
        assertEquals("Cardiología\n", texts(row(specs, 0)));
        search.setText(""); // clearing the search shows every row again
        assertEquals(7, rows(specs));
        search.setText("GENERAL");
        // Row 0 is the first match of "GENERAL", and its tap opens Doctor_List for that
        // specialization.
        row(specs, 0).performClick();
        Doctor_List list = next(specs);
        waitFor(() -> rows(list) == 2); // nearest first
        assertTrue(texts(row(list, 0)).startsWith("Dra. Laura Gómez\n"));
        row(list, 0).performClick();
        Doctor_Profile p = next(list);
        View screen = p.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Dra. Laura Gómez"));
        String shown = texts(screen);
        // Each expected text doubles as the assertion message, so a failure names the missing
        // string. The phone line joins two numbers with " / ".
        for (String s : new String[]{"Médica general con 12 años", "3104445566 / 6044441010",
                "Consultorio 301, Torre Médica El Poblado", "https://lauragomez.example", "Próxima cita: "})
            assertTrue(s, shown.contains(s));
        // The regex needs a line holding only a number with one decimal and " km", for example 1.2
        // km. The (?s) flag lets .* cross newlines.
        assertTrue(shown, shown.matches("(?s).*\\n\\d+\\.\\d km\\n.*")); // distance from the saved location
        assertEquals(View.GONE, p.findViewById(R.id.img_twitter).getVisibility());

        View fav = p.findViewById(R.id.img_is_Favorite);
        assertFalse(fav.isSelected());
        // The heart is selected only after the server answers, hence the wait. The toast then uses
        // the add_favorites string.
        fav.performClick();
        waitFor(fav::isSelected);
        assertEquals(p.getString(R.string.add_favorites), ShadowToast.getTextOfLatestToast());
        row(list, 0).performClick(); // the server keeps the favourite: a new profile shows it
        // A fresh Doctor_Profile is started by this tap. The older p stays usable for the link
        // taps further down.
        View fav2 = ((Activity) next(list)).findViewById(R.id.img_is_Favorite);
        waitFor(fav2::isSelected);
        // Removes the favourite from the second profile. A third profile then confirms the server
        // no longer holds it.
        fav2.performClick();
        waitFor(() -> !fav2.isSelected());
        assertEquals(p.getString(R.string.remove_favorites), ShadowToast.getTextOfLatestToast());
        row(list, 0).performClick();
        Doctor_Profile p3 = next(list);
        waitFor(() -> texts(p3.getWindow().getDecorView()).contains("Laura"));
        assertFalse(p3.findViewById(R.id.img_is_Favorite).isSelected());

        // Share and the social icon each start an activity whose data is a URL from the profile.
        // Reading it through viewed also clears it before the next check.
        p.findViewById(R.id.img_share).performClick();
        assertEquals("https://lauragomez.example", viewed(p));
        p.findViewById(R.id.img_facebook).performClick();
        assertEquals("https://www.facebook.com/dralauragomez", viewed(p));
        // Directions run from the saved location (6.25,-75.56) to the doctor's coordinates, in
        // driving mode.
        p.findViewById(R.id.btn_Doctor_Map).performClick();
        Intent map = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?f=d&hl=en&saddr=6.25,-75.56&daddr=6.21,-75.57&directionsmode=driving",
                map.getDataString());
    }

    @Test
    public void emptySpecializationAndGuestBooking() {
        // Built directly with nobody signed in, which the booking step later relies on.
        Specialization_List specs = Robolectric.buildActivity(Specialization_List.class).setup().get();
        waitFor(() -> rows(specs) == 7);
        ((EditText) specs.findViewById(R.id.edt_search)).setText("gine");
        row(specs, 0).performClick();
        Doctor_List list = next(specs);
        waitFor(list::isFinishing);
        assertEquals("No se encontraron médicos para Ginecología", ShadowToast.getTextOfLatestToast());

        // Doctor 2 is opened straight from an intent extra, without going through the list.
        Doctor_Profile p = Robolectric.buildActivity(Doctor_Profile.class,
                new Intent().putExtra("Doctor_ID", "2")).setup().get();
        View screen = p.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Dr. Andrés Mejía"));
        assertTrue(texts(screen).contains("\n3125557788\n")); // no mobile: the cellphone alone
        assertEquals(View.GONE, p.findViewById(R.id.img_share).getVisibility());
        // A guest's booking tap stops at a sign-in dialog, and confirming it starts LoginActivity.
        p.findViewById(R.id.btn_appointment).performClick();
        assertEquals("Por favor cree una cuenta o ingrese para continuar", dialogMessage());
        confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps before a profile has loaded open nothing: the doctor's directions, the social icons of a booked doctor and a home doctor. */
    @Test
    public void tapsBeforeTheProfileLoads() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a link no app can open throws, as on a phone
        // Everything in this block runs before the profiles have loaded, so the taps have no URL
        // or coordinates to open. With checkActivities on, starting such an intent would throw
        // instead of passing unnoticed.
        held(() -> {
            Doctor_Profile p = Robolectric.buildActivity(Doctor_Profile.class, new Intent().putExtra("Doctor_ID", "2")).setup().get();
            p.findViewById(R.id.btn_Doctor_Map).performClick();
            assertNull(shadowOf(p).getNextStartedActivity());
            // Two more screens with the same three social icons: an appointment view and a home
            // doctor profile.
            Activity[] screens = {
                    Robolectric.buildActivity(Doctor_Appointment_Delete.class, new Intent().putExtra("Doctor_ID", "2")).setup().get(),
                    Robolectric.buildActivity(Home_Doctor_Profile.class, new Intent().putExtra("Home_Doctor_ID", "5")).setup().get()};
            for (Activity screen : screens) {
                for (int icon : new int[]{R.id.img_facebook, R.id.img_twitter, R.id.img_instagram})
                    screen.findViewById(icon).performClick();
                assertNull(shadowOf(screen).getNextStartedActivity());
            }
        });
        // Lets the work left pending by the block finish before the test ends.
        settle();
    }

    @Test
    public void specializationsWithoutNetworkShowADialog() throws Exception {
        // With the network off, the specialization request fails, and a dialog is expected once
        // settle has run the pending work.
        offline(() -> {
            Robolectric.buildActivity(Specialization_List.class).setup();
            settle();
            assertTrue(dialog().isShowing());
        });
    }
}
