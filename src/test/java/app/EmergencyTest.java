/*
 * Tests the emergency path from home through Emergecy_A to Emergecy_B. There a ten-second
 * countdown requests CALL_PHONE at zero; after the grant, an emergency mail with the user's
 * location is sent and a call is started to the number from the server. Other tests cancel the
 * countdown and check that it stops, and run with no network to check both error dialogs. waitLong
 * polls with a twenty-second limit because the countdown ticks in real time.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import adapter.Utils;

import com.drabera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ui.HomeScreenActivity;
import ui.emergency.Emergecy_A;
import ui.emergency.Emergecy_B;

/** Emergency (countdown, number from the server, emergency mail, then the call). */
public class EmergencyTest extends AppTest {

    @Test
    public void countdownMailsThenCalls() throws Exception {
        // A fresh account, so its address picks out this test's mail in the mail log.
        String email = newAccount();
        HomeScreenActivity home = signIn(email, "clave123");
        // These coordinates must appear in the emergency mail as 6.2,-75.5.
        Utils.save_LocationDetails(home, "Medellín, Colombia", "6.2", "-75.5");
        home.findViewById(R.id.rel_Emergency).performClick();
        Emergecy_A a = next(home);
        a.findViewById(R.id.lnr_main).performClick();
        Emergecy_B b = next(a);
        TextView timer = b.findViewById(R.id.txt_Timer);
        assertEquals("0:10", timer.getText().toString());

        // The countdown is a thread that sleeps a real second per tick; at 0 it asks for CALL_PHONE.
        ShadowActivity shadow = shadowOf(b);
        waitLong(() -> shadow.getLastRequestedPermission() != null);
        // Robolectric records a permission request as a started REQUEST_PERMISSIONS activity.
        // Consuming it here makes the call intent the next one read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertEquals("0:00", timer.getText().toString());
        // No mail yet: it goes out only after the permission result, not when the countdown ends.
        assertTrue(server.Server.MAIL.stream().noneMatch(m -> m.contains(email) && m.contains("Emergencia")));
        // No permission dialog appears, so the grant is set on the application and the result
        // callback is called by hand with request code 123.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        b.onRequestPermissionsResult(123, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Peek leaves the intent in place for the read below.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:123", call.getDataString());
        // The whole mail list is the assertion message, so a failure prints every mail. The
        // emergency mail must start with the recipient and subject and contain the account and the
        // coordinates.
        assertTrue(server.Server.MAIL.toString(), server.Server.MAIL.stream().anyMatch(m ->
                m.startsWith("to=emergencias@drabera.example | Emergencia | ") && m.contains(email)
                        && m.contains("6.2,-75.5")));
    }

    @Test
    public void cancelStopsTheCountdown() throws Exception {
        // With CALL_PHONE already granted, nothing stands between the countdown's end and a call,
        // so the last check would catch a call started after cancel.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ActivityController<Emergecy_B> b = Robolectric.buildActivity(Emergecy_B.class).setup();
        TextView timer = b.get().findViewById(R.id.txt_Timer);
        // Waits for at least one tick, so the countdown thread is running before cancel.
        waitLong(() -> !timer.getText().toString().equals("0:10"));
        b.get().findViewById(R.id.btn_cancel).performClick();
        Intent home = shadowOf(b.get()).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        b.pause().stop().destroy(); // the cleared task ends this screen
        // Timer text at teardown. After 2.5 s, more than two ticks, it must be unchanged and no
        // intent started.
        String shown = timer.getText().toString();
        // Real time must pass because the countdown thread sleeps real seconds. Idling the main
        // looper runs any update it posts.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(shown, timer.getText().toString());
        assertNull(shadowOf(b.get()).getNextStartedActivity());
    }

    /** Without network: the number's failure shows a dialog that closes the screen; the mail's failure shows one too. */
    @Test
    public void failedRequestsShowADialog() throws Exception {
        // Built but not set up, so creation happens inside offline and the number request fails.
        ActivityController<Emergecy_B> b = Robolectric.buildActivity(Emergecy_B.class);
        offline(() -> {
            b.setup();
            settle();
            // The dialog for the failed number request, kept to tell it apart from the mail's
            // dialog.
            AlertDialog number = dialog();
            assertTrue(number.isShowing());
            // The grant makes the screen send the mail, which also fails and shows a second
            // dialog.
            b.get().onRequestPermissionsResult(123, new String[]{Manifest.permission.CALL_PHONE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            settle();
            assertTrue(dialog() != number && dialog().isShowing());
            assertNull(shadowOf(b.get()).getNextStartedActivity());
            // OK on the number dialog finishes the screen once the looper runs.
            number.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(b.get().isFinishing());
        });
        b.pause().stop().destroy();
    }

    /** waitFor with room for the ten-second countdown. */
    private static void waitLong(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // Twenty seconds leaves room for the ten-second countdown. Each 20 ms pass idles the main
        // looper so posted UI updates run. A condition already true returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
