package app;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a phone's launcher does (the manifest's MAIN/LAUNCHER activity), with
 * the server stand-in running, and prints the texts that the first screen shows. Run it with the
 * README's start command.
 */
public class StartApp extends AppTest {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
        assertNotNull(screen);
        System.out.println("== " + info.activityInfo.name + " shows:");
        System.out.print(texts(screen.getWindow().getDecorView()));
    }
}
