package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.TextView;
import com.drabera.R;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import ui.HomeScreenActivity;
import ui.Home_Fragment;
import ui.View_Profile;
import ui.doctors.Doctor_Profile;

/** Home_Fragment's location fix, geocoded, saved, sent to the server, read back by the map buttons and distances. */
@Config(shadows = LocationTest.Places.class)
public class LocationTest extends AppTest {

    /** The geocoder's answer (Robolectric's ShadowGeocoder keeps one per instance; the fragment makes its own). */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return found;
        }
    }

    /** A fix of 6.2442, -75.5958 reaching the home screen's fragment, geocoded to the given place (none: no address). */
    static void fix(HomeScreenActivity home, String locality) {
        Address place = new Address(Locale.getDefault());
        place.setLocality(locality);
        place.setAdminArea("Antioquia");
        place.setCountryName("Colombia");
        Places.found = locality == null ? Collections.emptyList() : Collections.singletonList(place);
        Location location = new Location("fused");
        location.setLatitude(6.2442);
        location.setLongitude(-75.5958);
        ((Home_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.container_body)).onLocationChanged(location);
    }

    /** The start of the directions on doctor 3's profile, and the distance it shows (the doctor sits at 6.2442, -75.5958). */
    static String directions() {
        Doctor_Profile p = Robolectric.buildActivity(Doctor_Profile.class, new Intent().putExtra("Doctor_ID", "3")).setup().get();
        View screen = p.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Dra. Catalina Ruiz"));
        p.findViewById(R.id.btn_Doctor_Map).performClick();
        String url = shadowOf(p).getNextStartedActivity().getDataString();
        return url.substring(url.indexOf("saddr="), url.indexOf("&daddr")) + " | "
                + ((TextView) p.findViewById(R.id.txt_distance)).getText();
    }

    @Test
    public void signedInFixReachesServer() throws Exception {
        String email = newAccount();
        HomeScreenActivity home = signIn(email, "clave123");
        fix(home, "Medellín");
        AppointmentTest.settle(); // Update_Location answered
        signIn(email, "clave123"); // the details saved now are the server's
        assertEquals("saddr=6.2442,-75.5958 | 0.0 km", directions());
        View profile = Robolectric.buildActivity(View_Profile.class).setup().get().getWindow().getDecorView();
        assertTrue(texts(profile).contains("\nMedellín, Colombia\n"));
    }

    @Test
    public void guestFixIsKeptOnlyOnceGeocoded() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        fix(home, null); // no address for the fix: nothing is kept
        assertFalse(directions().contains("6.2442"));
        fix(home, "Medellín"); // the next fix is geocoded and kept
        assertEquals("saddr=6.2442,-75.5958 | 0.0 km", directions());
    }

    /** Signed in, once a fix was sent, profiles and favourite rows are measured from it, as the lists are. */
    @Test
    public void profilesAndFavouritesShowTheListsDistance() throws Exception {
        HomeScreenActivity home = signInNew();
        fix(home, "Medellín");
        AppointmentTest.settle(); // Update_Location answered
        Map<String, String> distances = new HashMap<>();
        for (int tile : new int[]{R.id.rel_Farmacy, R.id.rel_Laboratory, R.id.rel_Hospital, R.id.rel_Doctor_at_Home}) {
            home.findViewById(tile).performClick();
            Activity list = next(home);
            waitFor(() -> DoctorTest.rows(list) > 0);
            View row = DoctorTest.row(list, 0);
            String name = text(row, R.id.txt_name), km = text(row, R.id.txt_distance);
            assertTrue(km, km.endsWith(" km"));
            distances.put(name, km);
            row.performClick();
            Activity profile = next(list);
            waitFor(() -> texts(profile.getWindow().getDecorView()).contains(name));
            assertEquals(km, text(profile.getWindow().getDecorView(), R.id.txt_distance));
            View fav = profile.findViewById(R.id.img_is_Favorite);
            fav.performClick();
            waitFor(fav::isSelected);
        }
        Activity favs = FavoriteTest.open(home);
        waitFor(() -> DoctorTest.rows(favs) == 4);
        for (int i = 0; i < 4; i++) {
            View row = DoctorTest.row(favs, i);
            assertEquals(distances.get(text(row, R.id.txt_name)), text(row, R.id.txt_distance));
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
