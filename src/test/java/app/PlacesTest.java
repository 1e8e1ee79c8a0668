/*
 * Runs the pharmacy, laboratory and hospital flows from a home tile through the list to the
 * profile. It also checks the failure cases: an unknown id, taps made before the server answers,
 * and no network. The three place tests share one path in place: sign in, save a location, open
 * the list, check the search filter, then open the first matching row. On the profile it checks
 * the texts, the favourite toggle, a call that needs a permission, and directions. The shown
 * values hold the name first and the phone second, and every one of them must appear on the
 * profile.
 */
package app;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import adapter.Utils;

import com.drabera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ui.farmacy.Pharmacy_List;
import ui.farmacy.Pharmacy_Profile;
import ui.hospital.Hospital_Profile;
import ui.laboratory.Laboratory_Profile;

/** Pharmacies, laboratories, hospitals (list with search > profile). */
public class PlacesTest extends AppTest {

    /**
     * Action of the intent Robolectric records when an activity requests permissions. It is
     * checked and consumed before the call intent.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void pharmacies() throws Exception {
        // The query "santa" must match exactly one pharmacy. The daddr piece ends with "&" so it
        // matches the whole destination, not a prefix of longer coordinates.
        place(R.id.rel_Farmacy, "santa", "daddr=6.248,-75.589&", "Farmacia Santa Fe", "6044448300",
                "Carrera 70 # 44-10", "Medellín, Antioquia", "L-V    08:00 - 20:00\nS        08:00 - 18:00\nD-F   Cerrado");
    }

    @Test
    public void laboratories() throws Exception {
        // shown[1] is the number dialled; the remaining values are texts expected on the
        // laboratory profile.
        place(R.id.rel_Laboratory, "bio", "daddr=6.241,-75.605&", "Laboratorio BioAnálisis", "6044449200",
                "Laboratorio con toma de muestras a domicilio.", "L-V    06:30 - 17:00");
    }

    @Test
    public void hospitals() throws Exception {
        // The same query "santa" must also match exactly one hospital.
        place(R.id.rel_Hospital, "santa", "daddr=6.1846,-75.5991&", "Hospital Santa Lucía", "6044447000",
                "Itagüí, Antioquia", "L-V    00:00 - 24:00");
    }

    @Test
    public void unknownPlaceShowsTheServersMessage() {
        // Id 99 is not known to the server, so the profile shows the server's message in a dialog.
        Robolectric.buildActivity(Pharmacy_Profile.class, new Intent().putExtra("Pharmacy_ID", "99")).setup();
        waitFor(() -> dialog() != null);
        assertEquals("No se encontró el registro solicitado", dialogMessage());
    }

    /** Before the server answers: directions on each profile and a search on the pharmacies open or break nothing. */
    @Test
    public void tapsBeforeTheServerAnswers() {
        held(() -> {
            for (Class<? extends Activity> type : Arrays.asList(Pharmacy_Profile.class, Laboratory_Profile.class, Hospital_Profile.class)) {
                // One intent carries all three id extras, so the same intent works for each
                // profile type in the loop.
                Activity profile = Robolectric.buildActivity(type, new Intent().putExtra("Pharmacy_ID", "1")
                        .putExtra("Laboratory_ID", "1").putExtra("Hospital_ID", "1")).setup().get();
                // All three profiles use the btn_Hospital_Map id for their directions button.
                profile.findViewById(R.id.btn_Hospital_Map).performClick();
                assertNull(shadowOf(profile).getNextStartedActivity());
            }
            Pharmacy_List list = Robolectric.buildActivity(Pharmacy_List.class).setup().get();
            ((EditText) list.findViewById(R.id.edt_search)).setText("santa");
        });
        settle();
    }

    @Test
    public void pharmaciesWithoutNetworkShowADialog() throws Exception {
        offline(() -> {
            Robolectric.buildActivity(Pharmacy_List.class).setup();
            settle();
            assertTrue(dialog().isShowing());
        });
    }

    /** Home tile > list: search (deleting it shows all again) > row > profile: texts, favourite, call, directions. */
    private void place(int tile, String query, String daddr, String... shown) throws Exception {
        Activity home = signInNew();
        // These coordinates become the saddr checked at the end, e.g. saddr=6.2088,-75.5673&.
        Utils.save_LocationDetails(home, "El Poblado", "6.2088", "-75.5673"); // as the location fix saves it
        home.findViewById(tile).performClick();
        Activity list = next(home);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null);
        // The full count is kept so the test can show that clearing the search restores every row.
        // It must be above 1 for the one-row filter result to mean anything.
        int all = rv.getAdapter().getItemCount();
        assertTrue(all > 1);
        EditText search = list.findViewById(R.id.edt_search);
        // The uppercase query still leaves one row, so the filter ignores case.
        search.setText(query.toUpperCase());
        assertEquals(1, rv.getAdapter().getItemCount());
        search.setText("");
        assertEquals(all, rv.getAdapter().getItemCount());
        search.setText(query);
        // The lowercase query filters again before the first row is opened.
        View row = row(rv, 0);
        assertEquals(shown[0], ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        // Rows show a distance computed from the saved location, ending in " km".
        assertTrue(((TextView) row.findViewById(R.id.txt_distance)).getText().toString().endsWith(" km"));
        row.performClick();

        Activity profile = next(list);
        // The profile loads its data later, so the test waits for the name before checking the
        // other texts.
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains(shown[0]));
        for (String text : shown) assertTrue(text, texts(profile.getWindow().getDecorView()).contains(text));

        View fav = profile.findViewById(R.id.img_is_Favorite);
        // The new account has no favourites, so the icon starts unselected.
        assertFalse(fav.isSelected());
        fav.performClick();
        waitFor(fav::isSelected);
        assertEquals(profile.getString(R.string.add_favorites), ShadowToast.getTextOfLatestToast());
        // Rebuilding the profile from the same intent checks that the favourite was stored, not
        // just shown.
        Activity again = Robolectric.buildActivity(profile.getClass(), profile.getIntent()).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains(shown[0]));
        View favAgain = again.findViewById(R.id.img_is_Favorite);
        assertTrue(favAgain.isSelected());
        favAgain.performClick();
        waitFor(() -> !favAgain.isSelected());
        assertEquals(profile.getString(R.string.remove_favorites), ShadowToast.getTextOfLatestToast());

        // Call: without CALL_PHONE it asks first and calls once it is granted.
        ShadowActivity screen = shadowOf(profile);
        profile.findViewById(R.id.btn_Hospital_Call).performClick();
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL_PHONE}, asked.requestedPermissions);
        // The permission request itself shows up as a started intent with the ASK action, so it is
        // consumed here.
        assertEquals(ASK, screen.getNextStartedActivity().getAction());
        shadowOf(profile.getApplication()).grantPermissions(CALL_PHONE);
        // The result is sent back with the request's own code, so the profile can match it.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // For pharmacies this is tel:6044448300.
        assertEquals("tel:" + shown[1], call.getDataString());
        profile.findViewById(R.id.btn_Hospital_Call).performClick();
        // Once the permission is granted, a second press calls at once.
        assertEquals("tel:" + shown[1], screen.getNextStartedActivity().getDataString());

        profile.findViewById(R.id.btn_Hospital_Map).performClick();
        Intent map = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().startsWith("http://maps.google.com/maps?f=d"));
        // For pharmacies the URL must contain saddr=6.2088,-75.5673&daddr=6.248,-75.589&.
        assertTrue(map.getDataString(), map.getDataString().contains("saddr=6.2088,-75.5673&" + daddr));
    }

    /**
     * The layout binds the view holders. A position with no bound holder returns null, and the
     * itemView access then throws.
     */
    static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
