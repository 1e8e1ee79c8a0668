/*
 * Drives the home screen's drawer under Robolectric to open the contact, terms, privacy and
 * profile screens, then checks the texts and the intents each screen starts. drawerRow opens the
 * drawer, lays out the menu so its rows exist, taps one row's title and returns the screen that
 * tap started. On the contact screen every press is followed by assertStarted, which takes the
 * next started intent from the shadow. Presses and checks must therefore stay paired and in order.
 * Helpers such as next, waitFor, texts and signIn are inherited from AppTest.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import adapter.Utils;

import com.drabera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ui.Contact_Us;
import ui.HomeScreenActivity;
import ui.View_Profile;
import ui.terms_privacy.Terms_Privacy;

/** Contact us, terms, privacy and my profile, each from its drawer row. */
public class InfoTest extends AppTest {

    @Test
    public void contactUs() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // The location is saved before the screen opens. Its coordinates become the
        // saddr=6.2,-75.5 checked in the directions URL at the end.
        Utils.save_LocationDetails(home, "Medellín, Colombia", "6.2", "-75.5");
        // Row 3 must be the contact screen; the cast throws if the drawer order changes.
        Contact_Us contact = (Contact_Us) drawerRow(home, 3);
        TextView phone = contact.findViewById(R.id.txt_contactNo);
        // The contact data fills in after the screen is built. Reading the texts before the phone
        // number appears would see blank fields.
        waitFor(() -> phone.getText().length() > 0);
        String shown = texts(contact.getWindow().getDecorView());
        // Each expected string only has to appear somewhere in the window's text. The assertion
        // message carries the whole text so a failure shows what was there.
        for (String s : new String[]{"Contáctenos", "Drabera", "Tu salud, a un toque de distancia", "+57 604 444 1234",
                "Carrera 43A # 1-50, El Poblado", "Medellín, Antioquia", "www.drabera.example",
                "L-V    07:00 - 19:00\nS        08:00 - 13:00\nD-F   Cerrado"})
            assertTrue(s + " in\n" + shown, shown.contains(s));
        assertEquals(View.GONE, contact.findViewById(R.id.img_instagram).getVisibility()); // no link

        ShadowActivity shadow = shadowOf(contact);
        contact.findViewById(R.id.btn_Call).performClick(); // first asks for CALL_PHONE
        // The first press records a permission request, and no call is placed yet.
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Drops the intent recorded for the permission request, so the next assertStarted sees the
        // call intent.
        shadow.getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Grants the permission, then delivers the result by hand, as the system would after the
        // user accepts.
        contact.onRequestPermissionsResult(123, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertStarted(shadow, Intent.ACTION_CALL, "tel:+57 604 444 1234");
        // With the permission already held, a second press starts the call directly, with no
        // request in between.
        contact.findViewById(R.id.btn_Call).performClick();
        assertStarted(shadow, Intent.ACTION_CALL, "tel:+57 604 444 1234");

        contact.findViewById(R.id.txt_contact_web).performClick();
        assertStarted(shadow, Intent.ACTION_VIEW, "http://www.drabera.example");
        contact.findViewById(R.id.img_share).performClick();
        // The share icon opens the same site URL as the web text.
        assertStarted(shadow, Intent.ACTION_VIEW, "http://www.drabera.example");
        contact.findViewById(R.id.img_facebook).performClick();
        assertStarted(shadow, Intent.ACTION_VIEW, "https://www.facebook.com/drabera");
        contact.findViewById(R.id.img_twitter).performClick();
        assertStarted(shadow, Intent.ACTION_VIEW, "https://twitter.com/drabera");
        contact.findViewById(R.id.btn_how_to_get).performClick();
        // saddr comes from the location saved at the start, and daddr is the contact's own
        // coordinates.
        assertStarted(shadow, Intent.ACTION_VIEW, "http://maps.google.com/maps?f=d&hl=en&saddr=6.2,-75.5&daddr=6.2087,-75.5672");
    }

    /** Before the contact data arrives the social icons and directions open nothing; without network a dialog shows. */
    @Test
    public void contactUsBeforeAndWithoutTheServer() throws Exception {
        held(() -> {
            Contact_Us contact = Robolectric.buildActivity(Contact_Us.class).setup().get();
            for (int tap : new int[]{R.id.img_facebook, R.id.img_twitter, R.id.img_instagram, R.id.btn_how_to_get})
                contact.findViewById(tap).performClick();
            // None of the four taps may start an activity.
            assertNull(shadowOf(contact).getNextStartedActivity());
        });
        settle();
        offline(() -> {
            Robolectric.buildActivity(Contact_Us.class).setup();
            settle();
            // Without network, the failed request must leave a dialog on screen.
            assertTrue(dialog().isShowing());
        });
    }

    @Test
    public void termsAndPrivacy() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Rows 4 and 5 both open Terms_Privacy; the header and content tell them apart.
        Activity terms = drawerRow(home, 4);
        assertEquals(home.getString(R.string.term_conditions_title), text(terms, R.id.txt_Header));
        assertEquals(home.getString(R.string.terms_text), text(terms, R.id.txt_Content));
        Activity privacy = drawerRow(home, 5);
        assertEquals(home.getString(R.string.privacy_policy_title), text(privacy, R.id.txt_Header));
        assertEquals(home.getString(R.string.privacy_text), text(privacy, R.id.txt_Content));
        // Confirms that one activity type serves both rows with different contents.
        assertTrue(terms instanceof Terms_Privacy && !text(terms, R.id.txt_Content).equals(text(privacy, R.id.txt_Content)));
    }

    @Test
    public void myProfile() throws Exception {
        String email = newAccount();
        HomeScreenActivity home = signIn(email, "clave123");
        // Row 0 is the signed-in user's profile.
        Activity profile = drawerRow(home, 0);
        assertTrue(profile instanceof View_Profile);
        assertEquals("Usuario Prueba", text(profile, R.id.txt_User_Name));
        assertEquals(email, text(profile, R.id.txt_User_Email));
        assertEquals("3001234567", text(profile, R.id.txt_User_Phone));
    }

    /** Taps the drawer row's title on the home screen and opens the screen it starts. */
    private static Activity drawerRow(HomeScreenActivity home, int row) {
        // Tapping the profile image opens the drawer that holds the menu list.
        home.findViewById(R.id.img_Profile).performClick();
        RecyclerView menu = home.findViewById(R.id.lst_Menu);
        // Measuring and laying out on a 1080x1920 area makes the RecyclerView bind its view
        // holders. Without it, findViewHolderForAdapterPosition returns null and the next line
        // throws.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        menu.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.menu_title).performClick();
        // Returns the activity that the title tap started.
        return next(home);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertStarted(ShadowActivity shadow, String action, String data) {
        // Takes one started intent per call. If nothing was started it gets null, and the next
        // line throws a NullPointerException.
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }
}
