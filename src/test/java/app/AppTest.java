package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.drabera.R;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;

import ui.HomeScreenActivity;
import ui.LoginActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: starts the server stand-in and drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        server.Server.start(8765);
    }

    /** Lets the main looper run (answers of the server arrive there) until cond holds. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Runs the main looper until no request of the app is under way and its answer has been handled. */
    static void settle() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith("adapter.Adapter"))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs steps while the server stand-in holds every request, so that their answers come after steps. */
    public static void held(Runnable steps) {
        synchronized (server.Server.class) {
            steps.run();
        }
    }

    /** Runs steps with the server stand-in stopped, as with no network: each request gets a null answer. */
    public static void offline(Runnable steps) throws Exception {
        Field http = server.Server.class.getDeclaredField("http");
        http.setAccessible(true);
        ((HttpServer) http.get(null)).stop(0);
        http.set(null, null);
        try {
            steps.run();
            settle();
        } finally {
            server.Server.start(8765);
        }
    }

    /** Opens the screen that from started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was started");
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static int accounts;

    /** A new, verified account on the server (test set-up): its e-mail; its password is "clave123". */
    public static String newAccount() throws Exception {
        String email = "user" + System.nanoTime() + "_" + (++accounts) + "@drabera.test";
        post("Register", "name=Usuario+Prueba&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=clave123&phone=3001234567");
        String link = null;
        for (String mail : server.Server.MAIL) {
            Matcher m = Pattern.compile("http://localhost:\\d+/verify\\?code=\\w+").matcher(mail);
            if (mail.contains(email) && m.find()) link = m.group();
        }
        new URL(link).openStream().close();
        return email;
    }

    static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8765/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) { in.readAllBytes(); }
    }

    /** Signs in through the sign-in screen as a user would; returns the home screen it opens. */
    public static HomeScreenActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_Email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_Password)).setText(password);
        login.findViewById(R.id.btn_Login).performClick();
        waitFor(login::isFinishing);
        return next(login);
    }

    /** A new verified account, signed in. */
    public static HomeScreenActivity signInNew() throws Exception {
        return signIn(newAccount(), "clave123");
    }

    /** The dialog showing now (the app's dialogs are support AlertDialogs). */
    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The shown dialog's message. */
    public static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the shown dialog's confirming button. */
    public static void confirm() {
        Button ok = dialog().getButton(AlertDialog.BUTTON_POSITIVE);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text a screen shows, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
