/*
 * Checks the home screen for a guest and for a signed-in user. Each tile opens its section, and
 * the reminders tile and drawer rows 0 to 2 ask a guest to sign in. The drawer's last row switches
 * between sign-in and sign-out, and back closes an open right-hand drawer before leaving. The
 * helpers lay out the drawer list to reach a row's title, read the class of the next started
 * screen, and step the drawer's slide frame by frame so isDrawerOpen reflects its end state.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.drabera.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapter.Utils;
import ui.HomeScreenActivity;
import ui.doctors.Specialization_List;
import ui.terms_privacy.Terms_Privacy;

/** Home tiles and the right-hand drawer by sign-in state (guest vs signed-in). */
public class HomeTest extends AppTest {

    private static HomeScreenActivity guestHome() {
        // Built straight from the activity with nobody signed in, so the guest variants of the
        // tiles and drawer show.
        return Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
    }

    /** The title of drawer row i (the row's click listener sits on the title). */
    private static TextView row(HomeScreenActivity home, int i) {
        // The menu is laid out in a 1080x1920 box so its view holders exist; without that the
        // holder is null.
        RecyclerView menu = home.findViewById(R.id.lst_Menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        return menu.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.menu_title);
    }

    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when nothing started. Reading consumes the intent, so each check sees a fresh one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tilesOpenEachSection() {
        HomeScreenActivity home = guestHome();
        int[] tiles = {R.id.rel_doctor_main, R.id.rel_Doctor_at_Home, R.id.rel_Farmacy, R.id.rel_Laboratory,
                R.id.rel_Hospital, R.id.rel_Emergency};
        String[] screens = {"ui.doctors.Specialization_List", "ui.home_doctors.Home_Doctor_List",
                "ui.farmacy.Pharmacy_List", "ui.laboratory.Laboratory_List", "ui.hospital.Hospital_List",
                "ui.emergency.Emergecy_A"};
        // Tile i must open screens[i]. The same home is reused, so each tap's screen is taken
        // before the next tap.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Activity screen = next(home);
            assertEquals(screens[i], screen.getClass().getName());
        }
    }

    @Test
    public void remindersTileAsksAGuestToSignInAndOpensForAUser() throws Exception {
        HomeScreenActivity home = guestHome();
        home.findViewById(R.id.rel_reminders).performClick();
        // The guest gets a dialog, not a screen: nothing starts until it is confirmed, and then
        // LoginActivity starts.
        assertEquals("Por favor cree una cuenta o ingrese para continuar", dialogMessage());
        assertNull(started(home));
        confirm();
        assertEquals("ui.LoginActivity", started(home));

        // The same tile opens My_Reminders directly after sign-in.
        home = signInNew();
        home.findViewById(R.id.rel_reminders).performClick();
        assertEquals("ui.reminders.My_Reminders", next(home).getClass().getName());
    }

    @Test
    public void guestDrawerAsksToSignInForRows0To2() {
        HomeScreenActivity home = guestHome();
        // Row 6 is sign-in for a guest and sign-out once signed in.
        assertEquals("Iniciar sesión", row(home, 6).getText().toString());
        String[] asks = {"Necesitas iniciar sesión para ver tu perfil", "Necesitas iniciar sesión para ver mis favoritos",
                "Necesitas iniciar sesión para consultar mis citas"};
        // Rows 0 to 2 each show a toast and start nothing; row 3 needs no account.
        for (int i = 0; i < 3; i++) {
            row(home, i).performClick();
            assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
            assertNull(started(home));
        }
        row(home, 3).performClick();
        assertEquals("ui.Contact_Us", started(home));
        row(home, 6).performClick();
        // Sign-in starts the login screen directly, with no confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("ui.LoginActivity", started(home));
    }

    @Test
    public void signedInDrawerOpensRowsAndLogoutAsksFirst() throws Exception {
        HomeScreenActivity home = signInNew();
        assertEquals("Cerrar sesión", row(home, 6).getText().toString());
        row(home, 0).performClick();
        assertEquals("ui.View_Profile", started(home));
        row(home, 1).performClick();
        assertEquals("ui.favourites.My_Favorite", started(home));
        row(home, 2).performClick();
        assertEquals("ui.my_appointments.My_Appointments", started(home));

        row(home, 6).performClick();
        assertEquals("¿Está seguro de cerrar la sesión?", dialogMessage());
        // Cancelling keeps the user id and starts nothing. Confirming clears it and starts
        // LoginActivity with CLEAR_TASK, so back cannot return to signed-in screens.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(Utils.getUserID(home));
        assertNull(started(home));

        row(home, 6).performClick();
        confirm();
        assertNull(Utils.getUserID(home));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals("ui.LoginActivity", login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Back with the right-hand menu open closes it and keeps the screen; with the menu closed it leaves. */
    @Test
    public void backClosesAnOpenMenuFirst() {
        // The same drawer behaviour is checked on three screens that each have the drawer and an
        // img_Profile opener.
        Activity[] screens = {guestHome(), Robolectric.buildActivity(Terms_Privacy.class).setup().get(),
                Robolectric.buildActivity(Specialization_List.class).setup().get()};
        for (Activity screen : screens) {
            DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
            screen.findViewById(R.id.img_Profile).performClick();
            // The drawer opens by animation, so it is stepped to its end before the check.
            slide(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
            screen.onBackPressed();
            slide(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
            assertFalse(screen.isFinishing());
            // A second back, with the drawer closed, finishes the screen.
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    /** Runs the drawer's slide to its end (the drawer moves on each frame it draws). */
    private static void slide(DrawerLayout drawer) {
        // Fifty frames of 20 ms give one second for the slide. computeScroll is called by hand in
        // place of the draw that would move the drawer on a device.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }
}
