/*
 * Each test resets the process statics, stores a config the way the splash would, launches to
 * MainActivity, and checks the ad steps. It does so through preference values, statics and the
 * screen that opens next.
 */
package com.welvanor.englishphrases.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvanor.englishphrases.AppHost;
import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.util.Constants;
import com.welvanor.englishphrases.util.ImageAdsManager;
import com.welvanor.englishphrases.util.SPManager;
import com.welvanor.englishphrases.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad steps around the stand-ins, which fill nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SPManager spManager = new SPManager();

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    /**
     * Wraps the fields in one JSON object with timeOut "3000". For example, "\"cir\": true"
     * becomes {"timeOut": "3000", "cir": true}, which then goes through the app's own parser
     * before it is stored.
     */
    private void storeConfig(String fields) {
        SPManager.setAdObj(app, new Utils().parse_ad_json("{\"timeOut\": \"3000\", " + fields + "}", app));
    }

    @Test
    public void aFailedInterstitialLoadIsRetriedOnlyOnceTheSleepHasPassed() throws Exception {
        storeConfig("\"google_admob\": true, \"inter_sleep\": \"60000\"");
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        // Waits up to 2 s for the first load attempt to record its failure.
        assertTrue(AppHost.runUntil(() -> "Failed".equals(spManager.loadPreferencesStr(main, "interStsStatus")), 2000));

        main.checkInterstitial();   // the load failed just now
        // The test expects no retry while the 60000 ms inter_sleep has not passed.
        assertEquals("Failed", spManager.loadPreferencesStr(main, "interStsStatus"));

        // Backdates the failure by exactly the sleep, so the elapsed time reaches 60000 ms and the
        // next check is expected to start a new load.
        spManager.savePreferencesStr(main, "admobFailedTime", String.valueOf(System.currentTimeMillis() - 60_000));
        main.checkInterstitial();
        assertEquals("Loading", spManager.loadPreferencesStr(main, "interStsStatus"));
    }

    @Test
    public void withNoInterstitialAnImageAdShowsAndClosingItOpensWhatWasTapped() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        // The banner container holds no view after launch.
        assertEquals(0, ((RelativeLayout) main.findViewById(R.id.adView)).getChildCount());
        // As the splash sets it after a config that brings image ads.
        storeConfig("\"google_admob\": true, \"cir\": true, \"ads\": [{\"image\": \"file:///android_asset/picture/days.png\"}]");
        Constants.is_valid_ads = true;

        // Tapping category row 1 starts the ad step before the phrase screen opens.
        AppHost.rowAt(main.findViewById(R.id.mRecycler_phrases_cat), 1).itemView.performClick();
        assertTrue(AppHost.runUntil(() -> ImageAdsManager.AD_STATE, 5000));
        View close = main.findViewById(R.id.image_ad_close);
        assertNotNull(close);
        // While AD_STATE holds, back must neither finish the screen nor open another.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Closing is expected to remove the overlay, clear AD_STATE, and then open the tapped
        // screen.
        close.performClick();
        assertFalse(ImageAdsManager.AD_STATE);
        assertNull(main.findViewById(R.id.image_ad_close));
        assertTrue(AppHost.next(main) instanceof PhraseActivity);
    }

    @Test
    public void withoutAdMobOrImageAdsAppBrainIsTriedThenWhatWasTappedOpens() throws Exception {
        storeConfig("\"google_admob\": false, \"google_apbrain\": true");
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        // Set from the stored config during launch.
        assertTrue(Constants.IS_GOOGLE_APPBRAIN);

        // Tapping the ad layout is expected to create the shared AppBrainManager.
        main.findViewById(R.id.mLayout_ad).performClick();
        assertNotNull(MyActivity.appBrainManager);
        // Whatever the AppBrain attempt reports, the tap on essentials row 2 must still end in
        // EssentialActivity.
        AppHost.rowAt(main.findViewById(R.id.mRecycler_essentials_cat), 2).itemView.performClick();
        assertTrue(AppHost.next(main) instanceof EssentialActivity);
    }
}
