package com.welvanor.englishphrases;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.google.android.ump.UserMessagingPlatform;
import com.welvanor.englishphrases.model.sqlite.MyDatabase;
import com.welvanor.englishphrases.util.AdMobManager;
import com.welvanor.englishphrases.util.AppBrainManager;
import com.welvanor.englishphrases.util.AppOpenManager;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.ImageAdsManager;
import com.welvanor.englishphrases.util.SoundManager;
import com.welvanor.englishphrases.util.Utils;
import com.welvanor.englishphrases.view.activity.MyActivity;
import com.welvanor.englishphrases.view.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The host's part, which Robolectric leaves to its callers: a fresh process for each run, the
 * manifest's providers, the launcher's start, and time passing for the app's timers and threads.
 */
public final class AppHost {
    public static final String PACKAGE = "com.welvanor.englishphrases";

    private AppHost() {
    }

    /**
     * Robolectric keeps classes loaded between tests, where Android would start a new process:
     * every static the app sets starts again from its default.
     */
    public static void newProcess() throws IllegalAccessException {
        for (Class<?> c : new Class<?>[]{Constants.class, MyActivity.class, SplashActivity.class, AppOpenManager.class,
                AdMobManager.class, AppBrainManager.class, ImageAdsManager.class, MyDatabase.class, Utils.class,
                SoundManager.class, UserMessagingPlatform.class, Picasso.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
                    continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                f.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : null);
            }
        }
        // Android creates the manifest's providers when the process starts.
        Robolectric.setupContentProvider(PicassoProvider.class, PACKAGE + ".com.squareup.picasso");
    }

    /**
     * Lets time pass on the main thread, 100 ms a step, while the app's other threads work, until
     * the condition holds; false when it did not within the given time.
     */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return true;
    }

    /**
     * Starts the launcher activity as the home screen does and follows the screens it opens until
     * the given one, handing each screen that it leaves to onScreen; returns the given one, resumed.
     */
    public static <T extends Activity> T startFromLauncher(Class<T> until, Consumer<Activity> onScreen) throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        Activity activity = open(intent);
        while (!until.isInstance(activity)) {
            onScreen.accept(activity);
            activity = next(activity);
        }
        return until.cast(activity);
    }

    public static <T extends Activity> T startFromLauncher(Class<T> until) throws Exception {
        return startFromLauncher(until, screen -> {
        });
    }

    /**
     * Waits for the screen to open another, and opens it.
     */
    public static Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        if (!runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 20000))
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        return open(next[0]);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * The row at the position, once the list has laid it out.
     */
    public static RecyclerView.ViewHolder rowAt(RecyclerView list, int position) throws InterruptedException {
        if (!runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000))
            throw new AssertionError("no row " + position);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Whether the screen shows a text, snackbars included.
     */
    public static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
