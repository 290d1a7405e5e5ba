/*
 * Launches the app the way the launcher would, loads the activity class named by the launch
 * intent, runs the main looper until asynchronous work settles, then draws the window's decor view
 * into a bitmap and writes it as a PNG. AppTestRunner.server() is called before any activity
 * exists, so requests made during setup reach a running server. The final assertion checks which
 * activity the launcher entry points to.
 */
package parents.tkb.oldhome.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: opens the app from its launcher entry, with the backend stand-in running, and saves the screen it reaches
 * as target/screenshots/start.png. Opt-in: mvn test -Dtest=ScreenshotTest
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenshotTest {

    @Test
    public void startsFromTheLauncherAndSavesTheScreen() throws Exception {
        // Only the side effect of this call is used; the returned server is not kept.
        AppTestRunner.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Twenty rounds of idling, each followed by a real 25 ms sleep (about half a second in
        // all), give work on other threads time to post back to the main looper, and each idle
        // runs what was posted.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The result of mkdirs is ignored; a directory that already exists is fine.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("parents.tkb.oldhome.net.login.GuideActivity", launcher.getName());
    }
}
