/*
 * Runs the app's start path once and records what each screen shows, with no assertions: a
 * timed-out wait is ignored and the run carries on. NATIVE graphics mode makes draw() produce real
 * pixels. The qualifiers fix the screen at 360×640 dp at xhdpi, a factor of 2, so 720×1280 px.
 */
package com.example.trafficmanager3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.BackendServer;

/**
 * The start, as README's start command runs it (mvn -B test -Dtest=StartHarness): the replacement
 * server, SplashActivity launched as the launcher does, the splash time passed, the started intents
 * followed to MainActivity; prints the texts on the screen and writes target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHarness {

    @Test
    public void start() throws IOException {
        // The server is started here rather than through ServerTest, so the finally block has to
        // stop it even when a step throws.
        BackendServer server = TestSupport.startServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // The result is ignored: if the ad never shows, the splash is still printed and drawn
            // as it is.
            TestSupport.waitFor(() -> splash.findViewById(R.id.splash_jump).getVisibility() == View.VISIBLE);
            show("splash", splash);
            // Advances the looper clock by 5 s so the splash timer can fire; nothing here waits in
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // No started intent after the splash time means first-launch state: the guide pager is
            // showing and only its start button leads on.
            if (next == null) {
                // first launch: the guide pages, then their start button
                show("guide", splash);
                splash.findViewById(R.id.splash_start).performClick();
                next = shadowOf(splash).getNextStartedActivity();
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Waits for the weather text from the server, then idles 1 s more so work posted after
            // the reply has run before the screenshot.
            TestSupport.waitFor(() -> ((TextView) main.findViewById(R.id.temp_weak)).getText().length() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show("home", main);
        } finally {
            TestSupport.stopServer(server);
        }
    }

    /**
     * Prints a heading and the visible texts, then draws the decor view into an ARGB_8888 bitmap
     * of the same laid-out size and writes it as PNG.
     */
    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on first use; the path is relative to the working
        // directory of the test run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> " + file.getPath());
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE (GONE or INVISIBLE) is skipped
     * together with its entire subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
