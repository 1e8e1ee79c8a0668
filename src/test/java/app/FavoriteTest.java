/*
 * Marks one item of each of five favourite types through its profile screen. It then checks that
 * My_Favorite lists them in that order with the right name and icon, opens the matching profile
 * for each, and removes them one by one until the empty image shows. The parallel arrays are
 * indexed together by type t. A second test confirms two removals before the server answers the
 * first. open reaches My_Favorite through drawer row 1.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.Utils;

import com.drabera.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import ui.HomeScreenActivity;
import ui.doctors.Doctor_Profile;
import ui.farmacy.Pharmacy_Profile;
import ui.home_doctors.Home_Doctor_Profile;
import ui.hospital.Hospital_Profile;
import ui.laboratory.Laboratory_Profile;

/** Drawer row 1 > My_Favorite: the favourites made on the profiles, open by type, swipe to remove, empty image. */
public class FavoriteTest extends AppTest {

    /**
     * Parallel arrays: index t is one favourite type, and t+1 is its type_id as posted to
     * setFavorite.
     */
    private static final Class<?>[] SCREENS = {Doctor_Profile.class, Home_Doctor_Profile.class,
            Hospital_Profile.class, Pharmacy_Profile.class, Laboratory_Profile.class};
    private static final String[] KEYS = {"Doctor_ID", "Home_Doctor_ID", "Hospital_ID", "Pharmacy_ID", "Laboratory_ID"};
    private static final String[] IDS = {"2", "5", "1", "2", "1"};
    private static final String[] NAMES = {"Dr. Andrés Mejía", "Dr. Julián Arango", "Hospital San Rafael",
            "Droguería Central", "Laboratorio Clínico Vida"};
    private static final int[] ICONS = {R.drawable.fav_doctor_icon, R.drawable.fav_home_doctor_icon,
            R.drawable.fav_hospital_icon, R.drawable.fav_farmacy_icon, R.drawable.fav_lab_icon};

    @Test
    public void favourites() throws Exception {
        HomeScreenActivity home = signInNew();
        for (int t = 0; t < 5; t++) {
            // The cast is unchecked because the array holds Class<?>; every entry is an Activity
            // subclass.
            @SuppressWarnings("unchecked")
            Activity profile = Robolectric.buildActivity((Class<Activity>) SCREENS[t],
                    new Intent().putExtra(KEYS[t], IDS[t])).setup().get();
            // Waits for the name before tapping the heart, so the favourite is set on loaded data.
            shows(profile, NAMES[t]);
            View fav = profile.findViewById(R.id.img_is_Favorite);
            fav.performClick();
            waitFor(fav::isSelected);
        }

        Activity favs = open(home);
        RecyclerView rv = favs.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null);
        // Five rows, one per type, in the order the favourites were added.
        assertEquals(5, rv.getAdapter().getItemCount());
        for (int t = 0; t < 5; t++) {
            View row = PlacesTest.row(rv, t);
            assertEquals(NAMES[t], ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
            // getCreatedFromResId gives the drawable resource the type icon was loaded from.
            assertEquals(ICONS[t], shadowOf(((ImageView) row.findViewById(R.id.img_Type)).getDrawable()).getCreatedFromResId());
            row.findViewById(R.id.lnr_main).performClick();
            Activity profile = next(favs);
            assertEquals(SCREENS[t], profile.getClass());
            shows(profile, NAMES[t]);
        }

        for (int t = 0; t < 5; t++) {
            // Always row 0: each delete removes the top row, so the next type moves up.
            View row = PlacesTest.row(rv, 0);
            assertEquals(NAMES[t], ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
            row.findViewById(R.id.delete_layout).performClick();
            assertEquals("¿Está seguro de eliminar de favoritos?", dialogMessage());
            confirm();
            // left is copied into an effectively final local for the lambda. At 0 the empty image
            // must show; otherwise it stays hidden.
            int left = 4 - t;
            waitFor(() -> rv.getAdapter().getItemCount() == left);
            assertEquals(left == 0 ? View.VISIBLE : View.GONE, favs.findViewById(R.id.img_no_favorites).getVisibility());
        }
        assertEquals(View.GONE, rv.getVisibility());

        // Opened again, the server has none left: the empty image shows.
        Activity empty = open(home);
        View image = empty.findViewById(R.id.img_no_favorites);
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_view).getVisibility());
    }

    /** Two removals confirmed before the server answers the first: each takes its own row away. */
    @Test
    public void twoRemovalsBeforeTheFirstAnswer() throws Exception {
        HomeScreenActivity home = signInNew();
        for (int t = 3; t < 5; t++)
            post("setFavorite", "user_id=" + Utils.getUserID(home) + "&id=" + IDS[t] + "&type_id=" + (t + 1) + "&status=True");
        Activity favs = open(home);
        RecyclerView rv = favs.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Both rows are deleted and confirmed inside held, before either request answers, while
        // both rows still show.
        held(() -> {
            for (int i = 0; i < 2; i++) {
                PlacesTest.row(rv, i).findViewById(R.id.delete_layout).performClick();
                confirm();
            }
        });
        settle();
        // Once both replies are handled, both rows must be gone and the empty image shown.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favs.findViewById(R.id.img_no_favorites).getVisibility());
    }

    /** Drawer row 1 (its title is the tap target). */
    static Activity open(HomeScreenActivity home) {
        PlacesTest.row(home.findViewById(R.id.lst_Menu), 1).findViewById(R.id.menu_title).performClick();
        return next(home);
    }

    private static void shows(Activity screen, String text) {
        // Polls the whole window text until the name shows, meaning the profile's data has loaded.
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text));
    }
}
