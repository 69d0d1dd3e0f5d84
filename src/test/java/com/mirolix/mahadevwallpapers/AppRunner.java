package com.mirolix.mahadevwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Starts the app under Robolectric as the launcher does, and waits for what Retrofit and Glide
 * deliver to the main looper from their own threads.
 */
public class AppRunner {

    public static Activity start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advancing the clock also runs the frames that lay views out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }

    /** A page of the API: count image URLs under base, from offset from. */
    public static String page(String base, int from, int count) {
        StringBuilder json = new StringBuilder("{\"status\":[");
        for (int i = from; i < from + count; i++) {
            json.append(i > from ? "," : "").append("{\"status\":\"").append(base).append(i).append(".png\"}");
        }
        return json.append("]}").toString();
    }

    /** A placeholder image of the API replacement, as a server answers it. */
    public static MockResponse image() throws IOException {
        return new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(new File("stubs/server/wallpapers/01.png").toPath())));
    }
}
