/*
 * Checks the overflow popup's two links and how the back key behaves on the main screen in a first
 * session and in a later one. fromPopup opens the popup, taps one item and returns the view intent
 * that item started. laterSession marks the first install as done before launching, and rateDialog
 * presses back and returns the rating dialog that appears. Toasts are awaited with
 * AppHost.runUntil for up to 2000 ms.
 */
package com.welvanor.englishphrases.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvanor.englishphrases.AppHost;
import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.util.SPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuAndBackTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.welvanor.englishphrases";

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void popupOpensTheStorePageAndThePrivacyPolicy() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        assertEquals(STORE_PAGE, fromPopup(main, R.id.mLayout_rate).getDataString());
        assertEquals("https://example.com/privacy-policy", fromPopup(main, R.id.mLayout_privacy).getDataString());

        // The same popup on a category screen.
        AppHost.rowAt(main.findViewById(R.id.mRecycler_essentials_cat), 0).itemView.performClick();
        EssentialActivity numbers = (EssentialActivity) AppHost.next(main);
        assertEquals(STORE_PAGE, fromPopup(numbers, R.id.mLayout_rate).getDataString());
    }

    private static Intent fromPopup(Activity screen, int item) {
        screen.findViewById(R.id.mLayout_popup).performClick();
        // The application shadow keeps the most recently shown PopupWindow, whichever screen
        // opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        // Tapping an item must close the popup and start an activity with ACTION_VIEW.
        assertFalse(popup.isShowing());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void inTheFirstSessionBackShowsTheExitHintAndNoRateDialog() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        // No isFirstInstall value is stored yet, so back must skip the rating dialog and only
        // toast the hint.
        main.onBackPressed();
        assertTrue(AppHost.runUntil(() -> AppHost.shows(main, "Press back again to exit"), 2000));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSecondBackWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        main.onBackPressed();
        // 2100 ms goes past the two-second window, so the next back counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();   // too late: the hint again
        assertNull(shadowOf(main).getNextStartedActivity());

        SecurityManager host = System.getSecurityManager();
        // The app leaves through System.exit(0). This manager turns checkExit into a
        // SecurityException carrying the status, and its empty checkPermission lets every other
        // check pass, including the later restore of the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // This back comes right after the previous one, inside the window, so it must reach
            // the exit.
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests do not run under the throwing manager.
            System.setSecurityManager(host);
        }
        // Before exiting, the app starts the home screen and stores isFirstInstall as 1; that
        // stored value is what makes a later session ask for a rating.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(1, new SPManager().loadPreferencesInt(main, "isFirstInstall"));
    }

    @Test
    public void laterBackAsksForARatingAndFourStarsOpenTheStore() throws Exception {
        MainActivity main = laterSession();
        AlertDialog dialog = rateDialog(main);
        Button submit = dialog.findViewById(R.id.btn_rate_submit);
        // Submit stays disabled until the rating bar holds a value.
        assertFalse(submit.isEnabled());

        ((RatingBar) dialog.findViewById(R.id.mRating)).setRating(4);
        assertTrue(submit.isEnabled());
        // At 4 stars the fourth label takes colorPrimary while the fifth keeps colorText.
        int highlighted = main.getResources().getColor(R.color.colorPrimary);
        assertEquals(highlighted, ((TextView) dialog.findViewById(R.id.txt4)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.colorText), ((TextView) dialog.findViewById(R.id.txt5)).getCurrentTextColor());

        submit.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        // Four stars open the store page and save rate_dialog as -1.
        assertEquals(-1, new SPManager().loadPreferencesInt(main, "rate_dialog"));
    }

    @Test
    public void fewerStarsThankTheUserAndBackThenOnlyHintsAtExit() throws Exception {
        MainActivity main = laterSession();
        AlertDialog dialog = rateDialog(main);
        ((RatingBar) dialog.findViewById(R.id.mRating)).setRating(2);
        dialog.findViewById(R.id.btn_rate_submit).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.shows(main, "Thank you for your rating"), 2000));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clears the remembered dialog so the null check below can only see a dialog created by
        // the next back.
        ShadowDialog.reset();
        // After a rating of 2 the app toasts its thanks and starts nothing; back then gives the
        // exit hint and no second rating dialog.
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppHost.runUntil(() -> AppHost.shows(main, "Press back again to exit"), 2000));
    }

    private static MainActivity laterSession() throws Exception {
        // Stores the same value the exit path saves, so the launch behaves as a session after the
        // first.
        new SPManager().savePreferencesInt(RuntimeEnvironment.getApplication(), "isFirstInstall", 1);
        return AppHost.startFromLauncher(MainActivity.class);
    }

    private static AlertDialog rateDialog(MainActivity main) {
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate us", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }
}
