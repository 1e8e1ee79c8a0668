/*
 * Drives the sign-in screen and the screens it opens through Robolectric as a user would, against
 * the local server the base class starts. submit fills and clicks the form, and waitFor or
 * waitForDialog run the main looper until the server's answer has been handled. The server's MAIL
 * list is read to get verification links and mailed passwords. Each test makes its own account
 * with newAccount or a nanoTime address, so tests share no state except the seeded unverified
 * user.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.drabera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapter.Utils;
import ui.HomeScreenActivity;
import ui.LoginActivity;
import ui.Password_Recovery;
import ui.Register_1_Flama_Activity;

/** Sign in, sign up, password recovery, guest entry (LoginActivity and the screens it opens). */
public class AccountTest extends AppTest {

    /**
     * setup() runs create, start and resume, so views are bound and listeners set before a test
     * types.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the sign-in form and presses btn_Login. */
    private static void submit(LoginActivity login, String email, String password) {
        // Clearing both shadows first makes the latest toast and dialog belong to this submit
        // only; otherwise a dialog from an earlier submit that is still showing would end
        // waitForDialog at once.
        ShadowDialog.reset();
        ShadowToast.reset();
        type(login, R.id.edt_Email, email);
        type(login, R.id.edt_Password, password);
        login.findViewById(R.id.btn_Login).performClick();
    }

    private static void waitForDialog() {
        // Both halves are needed, since a dialog can be recorded yet already dismissed.
        waitFor(() -> dialog() != null && dialog().isShowing());
    }

    private static String lastMailTo(String email) {
        String last = null;
        // Mail entries begin with "to=<address> ", so the trailing space keeps one address from
        // matching a longer one that starts with it; the loop keeps the last match, the newest
        // mail.
        for (String mail : server.Server.MAIL) if (mail.startsWith("to=" + email + " ")) last = mail;
        return last;
    }

    private static long mailsTo(String email) {
        return server.Server.MAIL.stream().filter(m -> m.startsWith("to=" + email + " ")).count();
    }

    @Test
    public void signInSavesTheUserAndOpensHome() throws Exception {
        String email = newAccount();
        LoginActivity login = login();
        submit(login, email, "clave123");
        // The answer to sign-in is handled asynchronously, and the login screen finishing is the
        // sign that it was handled.
        waitFor(login::isFinishing);
        HomeScreenActivity home = next(login);
        assertNotNull(home);
        assertNotNull(Utils.getUserID(login));
        assertEquals(email, Utils.getUserDetails(login).getUser().getEmail());
    }

    @Test
    public void signInChecksTheFieldsThenShowsTheServersMessage() throws Exception {
        LoginActivity login = login();
        // Field checks run on the client and report by toast, in order: empty address, bad
        // address, empty password; no dialog afterwards shows none of them reached the server.
        submit(login, " ", "x");
        assertEquals("Por favor ingresa el correo electrónico", ShadowToast.getTextOfLatestToast());
        // The bad address is passed as the assert message, so a failure names the one that slipped
        // through.
        for (String bad : new String[] {"ana", "ana@drabera", "ana@@drabera.test"}) {
            submit(login, bad, "x");
            assertEquals(bad, "Por favor ingresa un ID de correo electrónico válido", ShadowToast.getTextOfLatestToast());
        }
        submit(login, "ana@drabera.test", "  ");
        assertEquals("Por favor, ingrese contraseña", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        String email = newAccount();
        submit(login, "  " + email + " ", "equivocada");   // the address is trimmed: it reaches the server
        waitForDialog();
        assertEquals("La contraseña es incorrecta", dialogMessage());
        submit(login, "nadie@drabera.test", "clave123");
        waitForDialog();
        assertEquals("El correo electrónico no está registrado", dialogMessage());
        // After an error dialog the screen stays open and no user id is stored.
        confirm();
        assertFalse(login.isFinishing());
        assertNull(Utils.getUserID(login));
    }

    @Test
    public void unverifiedAccountGetsADialogThatResendsTheLink() {
        String email = "pablo@drabera.test";   // seed user, never verified
        long before = mailsTo(email);
        LoginActivity login = login();
        submit(login, email, "pablo123");
        waitForDialog();
        assertTrue(dialogMessage(), dialogMessage().contains("verificada"));
        // The positive button's label shows the dialog offers a resend rather than only closing.
        assertEquals("Reenviar", dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm();
        // before was counted ahead of the submit, so this waits for exactly one more mail, the
        // resent link.
        waitFor(() -> mailsTo(email) == before + 1);
        assertTrue(lastMailTo(email).contains("/verify?code="));
        assertFalse(login.isFinishing());
        assertNull(Utils.getUserID(login));
    }

    @Test
    public void signUpMakesAnAccountThatSignsInOnlyAfterVerification() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.txt_Register).performClick();
        Register_1_Flama_Activity register = next(login);
        // nanoTime makes the address unique across runs against the same server.
        String email = "nuevo" + System.nanoTime() + "@drabera.test";
        type(register, R.id.edt_Name, "Ana Gómez");
        type(register, R.id.edt_Email, email);
        type(register, R.id.edt_Phone, "3001112233");
        type(register, R.id.edt_Password, "secreta1");
        type(register, R.id.edt_Confirm_Password, "secreta1");
        register.findViewById(R.id.btn_Register).performClick();
        waitForDialog();
        assertTrue(dialogMessage(), dialogMessage().contains("verificar"));
        confirm();
        assertTrue(register.isFinishing());

        // The login screen from the start of the test is reused; until the link is opened, sign-in
        // is refused with the unverified dialog.
        submit(login, email, "secreta1");
        waitForDialog();
        assertTrue(dialogMessage(), dialogMessage().contains("verificada"));
        assertFalse(login.isFinishing());

        // The greedy leading .* makes this keep the last http URL in the newest mail; opening it
        // verifies the account, which lets the next sign-in finish the screen.
        String link = lastMailTo(email).replaceAll(".*(http://\\S+).*", "$1");
        new java.net.URL(link).openStream().close();
        submit(login, email, "secreta1");
        waitFor(login::isFinishing);
        assertNotNull(Utils.getUserID(login));
    }

    @Test
    public void signUpChecksTheFormAndShowsTheServersError() throws Exception {
        // Built directly, without the login screen, since only the form and its answers are under
        // test.
        Register_1_Flama_Activity register = Robolectric.buildActivity(Register_1_Flama_Activity.class).setup().get();
        type(register, R.id.edt_Name, "Ana");
        type(register, R.id.edt_Email, "ana@drabera");
        type(register, R.id.edt_Phone, "3001112233");
        type(register, R.id.edt_Password, "uno");
        type(register, R.id.edt_Confirm_Password, "dos");
        register.findViewById(R.id.btn_Register).performClick();
        // The address check runs before the password match, so the mismatch is reported only once
        // the address is valid.
        assertEquals("Por favor ingresa un ID de correo electrónico válido", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_Email, newAccount());
        register.findViewById(R.id.btn_Register).performClick();
        assertEquals("Las contraseñas no coinciden", ShadowToast.getTextOfLatestToast());
        // No dialog means neither client-side failure sent a request.
        assertNull(ShadowDialog.getLatestDialog());

        type(register, R.id.edt_Confirm_Password, "uno");   // the address is taken already
        register.findViewById(R.id.btn_Register).performClick();
        waitForDialog();
        assertEquals("El correo electrónico ya está registrado", dialogMessage());
        confirm();
        // A server error keeps the form open for correction.
        assertFalse(register.isFinishing());
    }

    @Test
    public void passwordRecoveryMailsANewPasswordThatSignsIn() throws Exception {
        String email = newAccount();
        LoginActivity login = login();
        login.findViewById(R.id.txt_password_recovery).performClick();
        Password_Recovery recovery = next(login);
        type(recovery, R.id.edt_Email, email);
        recovery.findViewById(R.id.btn_Send).performClick();
        waitForDialog();
        assertEquals("Le enviamos una nueva contraseña a su correo electrónico", dialogMessage());
        confirm();
        assertTrue(recovery.isFinishing());

        // Keeps the final whitespace-free word after ": " at the end of the mail, the mailed
        // password.
        String password = lastMailTo(email).replaceAll(".*: (\\S+)$", "$1");
        submit(login, email, "clave123");   // the old one no longer works
        waitForDialog();
        assertEquals("La contraseña es incorrecta", dialogMessage());
        submit(login, email, password);
        waitFor(login::isFinishing);
        assertEquals(email, Utils.getUserDetails(login).getUser().getEmail());
    }

    @Test
    public void passwordRecoveryChecksTheAddressAndShowsTheServersError() {
        Password_Recovery recovery = Robolectric.buildActivity(Password_Recovery.class).setup().get();
        // An empty field is reported before the address shape is checked.
        recovery.findViewById(R.id.btn_Send).performClick();
        assertEquals("Por favor ingresa el correo electrónico", ShadowToast.getTextOfLatestToast());
        type(recovery, R.id.edt_Email, "ana@");
        recovery.findViewById(R.id.btn_Send).performClick();
        assertEquals("Por favor ingresa un ID de correo electrónico válido", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        type(recovery, R.id.edt_Email, "nadie@drabera.test");
        recovery.findViewById(R.id.btn_Send).performClick();
        waitForDialog();
        assertEquals("El correo electrónico no está registrado", dialogMessage());
        confirm();
        assertFalse(recovery.isFinishing());
    }

    @Test
    public void guestEntersHomeWithoutAUserId() {
        LoginActivity login = login();
        // Guest entry passes through an intermediate screen that opens home in turn, with no user
        // id stored.
        login.findViewById(R.id.btn_Skip).performClick();
        assertTrue(login.isFinishing());
        Activity guest = next(login);
        assertEquals("ui.Non_Register_Users", guest.getClass().getName());
        HomeScreenActivity home = next(guest);
        assertNotNull(home);
        assertNull(Utils.getUserID(home));
        // The drawer list is measured and laid out by hand so that view holders exist for its
        // positions.
        android.support.v7.widget.RecyclerView menu = home.findViewById(R.id.lst_Menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        // With no user id, the drawer's seventh entry offers sign-in.
        assertEquals("Iniciar sesión", texts(menu.findViewHolderForAdapterPosition(6).itemView).trim());
    }
}
