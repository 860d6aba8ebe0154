package com.garnenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garnenex.api.LocalS3;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start (not a test: the normal test run skips it). Robolectric creates the
 * Application that the manifest names; this starts the launcher activity, or the one named by
 * -Dstart.activity, saves a screenshot to target/screenshots and prints the screen's visible text.
 * README: mvn -B -q test -Dtest=StartApp [-Dstart.activity=fully.qualified.Activity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent;
        String named = System.getProperty("start.activity", "");
        if (named.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
            intent = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), named);
        }
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The installer's part: the app's native library folder holds the native libraries (the stand-ins are built
        // into java.library.path's folder). And the backup's S3 service on this machine, which the plug-in's
        // AWS-ENDPOINT setting names.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        LocalS3.start(RuntimeEnvironment.getApplication());
        Activity activity = null;
        Class<? extends Activity> type = null;
        // As the host does: an activity that finishes in onCreate goes no further, and the activity
        // it started is shown next.
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            activity = controller.get();
            if (!activity.isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            intent = null;
            if (next != null && next.getComponent() != null) {
                System.out.println(type.getName() + " started " + next.getComponent().getClassName());
                if (activity.isFinishing()) {
                    intent = next;
                }
            }
            if (activity.isFinishing()) {
                System.out.println(type.getName() + " finished");
            }
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + type.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen: " + type.getName() + " (screenshot " + out.getPath() + ")");
        printText(decor);
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
