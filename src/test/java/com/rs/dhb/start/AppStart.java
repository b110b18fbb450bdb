/*
 * Launches the app's launcher activity inside Robolectric against a local ApiServer, then replays
 * taps given by view id name. Each launch and each tap is followed by three steps. settle drains
 * the main looper, nextStarted follows any activity the current one started, and show prints the
 * visible texts and draws the window to a numbered PNG. Chains of started activities are followed
 * recursively through launch and nextStarted. The server is stopped in the finally block, even
 * when a step throws.
 */
package com.rs.dhb.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.config.C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import dhb.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user opens it (not a test): starts the API stand-in, launches the LAUNCHER
 * activity, taps the view ids given in -Dtaps=id1,id2 in order, and after each step prints the
 * visible texts and writes target/start/step-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Names the screenshots, starting at step-0. It increases only when show actually draws.
     */
    private int step;

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        // The app's static C URLs are pointed at the local server so its requests go there.
        C.BaseUrl = server.baseUrl();
        C.H5Url = server.h5Url();
        C.ThemeUrl = server.themeUrl();
        // the device has granted storage: the skin pack is saved there (SkinThemeManager checks it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // The first activity that matches MAIN/LAUNCHER in this package is launched; with no
            // match found.get(0) throws.
            Activity activity = launch(main.setClassName(main.getPackage(), found.get(0).activityInfo.name));
            // Without -Dtaps the property is empty; splitting it gives one empty entry, which the
            // loop skips.
            String taps = System.getProperty("taps", "");
            for (String tap : taps.split(",")) {
                // A null activity means a started class was missing, so the remaining taps are
                // skipped.
                if (tap.trim().isEmpty() || activity == null) continue;
                // getIdentifier returns 0 for an unknown name, which is handled like a view not on
                // screen. The tap is still logged, and settle and show still run.
                int id = activity.getResources().getIdentifier(tap.trim(), "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                System.out.println("== tap " + tap + (view == null ? " (not on screen)" : ""));
                if (view != null) view.performClick();
                settle();
                Activity next = nextStarted(activity);
                // Keeps the current activity unless the tap started a new one.
                activity = next != null ? next : activity;
                show(activity);
            }
        } finally {
            server.stop();
        }
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== opens " + intent.getComponent().getClassName() + " (not in the build yet)");
            // Returning null here stops the tap loop in start.
            return null;
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        System.out.println("== screen " + cls.getSimpleName());
        // If the activity starts another one while being set up, that one is followed instead, and
        // this one is neither shown nor returned.
        Activity next = nextStarted(activity);
        if (next != null) return next;
        show(activity);
        return activity;
    }

    private Activity nextStarted(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : launch(next);
    }

    private void settle() throws InterruptedException {
        // Twenty rounds of idling with 50 ms sleeps, about one second, give work on other threads
        // time to post back and run on the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void show(Activity activity) throws Exception {
        // A finishing activity is reported but not drawn, so step does not advance.
        if (activity.isFinishing()) {
            System.out.println("== " + activity.getClass().getSimpleName() + " closed");
            return;
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(texts);
        // The decor view is measured and laid out at 1080 by 1920 to match the bitmap before it is
        // drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/step-" + (step++) + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot " + out.getPath());
    }

    private void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its children. Texts are appended
        // depth first, in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
