/*
 * Builds an ad config JSON, parses it with Utils and stores it through SPManager before each
 * launch, then checks which AlertDialog MainActivity shows and what its buttons start.
 * startWithConfig splices the autoUpdate and dialog objects into the config, and update builds the
 * autoUpdate object. shownDialog and click read and press the latest dialog. The tests expect
 * store version 25 to count as newer than the installed app and 24 not to.
 */
package com.welvanor.englishphrases.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvanor.englishphrases.AppHost;
import com.welvanor.englishphrases.util.SPManager;
import com.welvanor.englishphrases.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update dialog and the custom dialog, from a config stored as the splash stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigDialogsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    /**
     * The parsed config is saved before the launch because the main screen reads it while
     * starting; passing "null" as dialog leaves the custom dialog out.
     */
    private static MainActivity startWithConfig(String autoUpdate, String dialog) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPManager.setAdObj(app, new Utils().parse_ad_json("{\"google_admob\": false, \"timeOut\": \"3000\", "
                + "\"autoUpdate\": " + autoUpdate + ", \"dialog\": " + dialog + "}", app));
        return AppHost.startFromLauncher(MainActivity.class);
    }

    /**
     * type and storeVersion are spliced in unescaped, so neither may contain a quote; the texts
     * and force false stay fixed.
     */
    private static String update(String type, String storeVersion) {
        return "{\"type\": \"" + type + "\", \"last_playstore_version\": \"" + storeVersion + "\", \"dialog_title\": \"New version\", "
                + "\"dialog_description\": \"Please update\", \"button_ok_text\": \"Update\", \"button_cancel_text\": \"Not now\", \"force\": false}";
    }

    private static AlertDialog shownDialog() {
        // Robolectric remembers the most recently created dialog; the cast fails if that one is
        // not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // AlertDialog handles a button click through a Handler message, so the main looper is
        // idled before the test looks for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerStoreVersionShowsTheUpdateDialogWhoseButtonOpensTheStore() throws Exception {
        MainActivity main = startWithConfig(update("2", "25"), "null");
        AlertDialog dialog = shownDialog();
        assertEquals("Please update", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.welvanor.englishphrases",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void noUpdateDialogWhenTheStoreVersionIsNotNewerOrNoNumber() throws Exception {
        // 24 is not newer, and an empty version string holds no number, so neither start may show
        // any dialog.
        startWithConfig(update("2", "24"), "null");
        assertNull(ShadowDialog.getLatestDialog());
        startWithConfig(update("2", ""), "null");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCustomDialogShowsOnceTheStartsPassTheSkipCountAndOpensItsAddress() throws Exception {
        String dialog = "{\"type\": \"1\", \"skip_count\": 1, \"dllast\": true, \"force\": false, \"title\": \"News\", "
                + "\"description\": \"Try our other app\", \"button_text_ok\": \"Open\", \"button_text_cancel\": \"Close\", "
                + "\"intent_uri\": \"https://example.com/app\"}";
        // With skip_count 1 the first start shows nothing; the following permission check shows
        // the dialog and leaves the stored skip count at 0.
        MainActivity main = startWithConfig(update("2", "24"), dialog);
        assertNull(ShadowDialog.getLatestDialog());

        main.checkCustomDialogPermitted();
        AlertDialog shown = shownDialog();
        assertEquals(0, new SPManager().loadPreferencesInt(main, "custom_dialog_skip_count"));
        // Type 1 starts an intent whose data is intent_uri.
        click(shown, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.com/app", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void onAnUpToDateInstallTheCustomDialogWaitsForDllastAndItsSmsButtonSendsTheBody() throws Exception {
        String dialog = "{\"type\": \"2\", \"skip_count\": 0, \"dllast\": false, \"force\": false, \"title\": \"Share\", "
                + "\"description\": \"Tell a friend\", \"button_text_ok\": \"Send\", \"button_text_cancel\": \"Close\", "
                + "\"intent_body\": \"Learn English phrases\"}";
        // With dllast false and update type 0, store version 24 holds the dialog back and version
        // 30 lets it show.
        startWithConfig(update("0", "24"), dialog);
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity main = startWithConfig(update("0", "30"), dialog);
        AlertDialog shown = shownDialog();
        // The negative button only dismisses: the activity stays alive, and with skip_count 0 the
        // next check shows the dialog again.
        click(shown, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(shown.isShowing());
        assertFalse(main.isFinishing());
        main.checkCustomDialogPermitted();
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        // Type 2 starts an smsto: intent that carries intent_body as its sms_body extra.
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("Learn English phrases", sms.getStringExtra("sms_body"));
    }
}
