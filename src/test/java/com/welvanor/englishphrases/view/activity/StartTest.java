/*
 * Launches the app from its launcher entry and checks the splash screen and the state it leaves
 * behind before the main screen. The first test collects the activities passed through on the way
 * and reads the splash from that list. The other two pass if AppHost reaches the main screen
 * without an exception: once on a second launch in the same process, and once with a stored config
 * whose timeOut is empty.
 */
package com.welvanor.englishphrases.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.welvanor.englishphrases.AppHost;
import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.SPManager;
import com.welvanor.englishphrases.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void launcherShowsTheSplashThenTheMainScreen() throws Exception {
        List<Activity> left = new ArrayList<>();
        // left::add receives each activity the launch passes through, and the splash is the first.
        AppHost.startFromLauncher(MainActivity.class, left::add);

        SplashActivity splash = (SplashActivity) left.get(0);
        assertEquals("English Phrases", ((TextView) splash.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("Useful phrases and Essentials", ((TextView) splash.findViewById(R.id.mIntro_txt)).getText().toString());
        // The splash sets the default locale to fa and the origin language to persian.
        assertEquals("fa", Locale.getDefault().getLanguage());
        assertEquals("persian", Constants.ORIGIN_LANG);
        // The config request failed (no config server here), and the splash went on with AdMob's consent step.
        assertTrue(Constants.IS_GOOGLE_ADMOB);
        // By the time the main screen shows, the splash has finished itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSecondLaunchWhileTheProcessLivesAlsoReachesTheMainScreen() throws Exception {
        AppHost.startFromLauncher(MainActivity.class);
        // The second launch in the same process must also get through to the main screen.
        AppHost.startFromLauncher(MainActivity.class);
    }

    @Test
    public void aStoredConfigWithAnEmptyTimeoutWaitsForConsentWithTheDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch must complete when the stored config's timeOut is an empty string.
        SPManager.setAdObj(app, new Utils().parse_ad_json("{\"google_admob\": true, \"timeOut\": \"\"}", app));
        AppHost.startFromLauncher(MainActivity.class);
    }
}
