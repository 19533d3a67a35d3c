package org.aedmap.swissheart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.aedmap.backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, does the phone's part at process start
 * (TestBackend.startProcess), launches the manifest's launcher activity under Robolectric (the
 * phone), follows each activity it starts, and for each screen
 * prints the activity and its visible texts and writes a PNG of it to BUILD_DIR/start/.
 * Run with `mvn -B test -Dtest=StartApp` (its name keeps it out of a plain `mvn test`); the setting
 * start.permissions (comma-separated permission names) grants those permissions first, as a user
 * would have done, e.g. -Dstart.permissions=android.permission.ACCESS_FINE_LOCATION.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Screens followed at most, so a screen that restarts itself does not loop for ever. */
    static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("aedmap.backend.port", 8089));
        System.out.println("backend stand-in: " + backend.url());
        File out = new File(buildDir(), "start");
        out.mkdirs();
        try {
            TestBackend.startProcess(RuntimeEnvironment.getApplication());
            for (String permission : System.getProperty("start.permissions", "").split(",")) {
                if (!permission.trim().isEmpty()) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.trim());
                    System.out.println("granted: " + permission.trim());
                }
            }
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            if (launchers.isEmpty()) {
                throw new IllegalStateException("the manifest declares no launcher activity");
            }
            launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);

            Intent next = launch;
            for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
                Activity activity = launchActivity(next);
                String name = activity.getClass().getName();
                System.out.println("=== screen " + screen + ": " + name
                        + (activity.isFinishing() ? " (finished at once)" : ""));
                for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                    System.out.println("    " + text);
                }
                File png = new File(out, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
                writePng(activity.getWindow().getDecorView(), png);
                System.out.println("    picture: " + png.getPath());
                next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    System.out.println("    starts: " + next.getComponent());
                }
            }
        } finally {
            backend.stop();
        }
    }

    @SuppressWarnings("unchecked")
    static Activity launchActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the shown TextViews (buttons included), in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    static void writePng(View root, File file) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /**
     * The build directory (target/ in a plain build): the parent of the test classes folder, found
     * through the Robolectric settings file that the build writes there.
     */
    static File buildDir() throws Exception {
        java.net.URL settings = ClassLoader.getSystemResource("com/android/tools/test_config.properties");
        if (settings == null || !"file".equals(settings.getProtocol())) {
            return new File("target");
        }
        File testClasses = new File(settings.toURI()).getParentFile().getParentFile().getParentFile().getParentFile();
        return testClasses.getParentFile();
    }
}
