/*
 * Drives the app through Robolectric from the launcher to the two category screens. Each test
 * opens the main screen, taps a tile in one of its grids and inspects the screen that tap starts.
 * Rows are read through their bound views and compared with the origin-language and English texts.
 * The back control is then expected to finish the screen it sits on.
 */
package com.welvanor.englishphrases.view.activity;

import static com.welvanor.englishphrases.view.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.welvanor.englishphrases.AppHost;
import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.util.SPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one begins from a new AppHost process.
        AppHost.newProcess();
    }

    @Test
    public void phraseTileOpensItsPhrasesAndAFabOpensItsEssentialCategory() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        // Row 0 of the phrase-category grid is the first category; its click starts the phrase
        // screen that next() hands back.
        AppHost.rowAt(main.findViewById(R.id.mRecycler_phrases_cat), 0).itemView.performClick();
        PhraseActivity phrases = (PhraseActivity) AppHost.next(main);

        assertEquals("احوالپرسی", text(phrases.findViewById(R.id.mPhrase_title)));
        RecyclerView list = phrases.findViewById(R.id.mRecycler_phrases);
        // The first category holds three phrases, so rows 0 and 2 are its first and last.
        assertEquals(3, list.getAdapter().getItemCount());
        assertRow(list, 0, "صبح بخیر، حالتان چطور است؟", "Good morning, how are you?");
        assertRow(list, 2, "از کمک شما خیلی ممنونم.", "Thank you very much for your help.");

        // One button per id in essential_cat_ids ("1,2"), named in the origin language.
        List<FloatingActionButton> fabs = new ArrayList<>();
        FloatingActionMenu menu = phrases.findViewById(R.id.mFab_menu);
        // Walks the menu's children in order and keeps only labelled FloatingActionButtons, so
        // indexes 0 and 1 line up with the first and second essential category ids while any
        // unlabelled child is skipped.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton && ((FloatingActionButton) menu.getChildAt(i)).getLabelText() != null)
                fabs.add((FloatingActionButton) menu.getChildAt(i));
        assertEquals(Arrays.asList("اعداد", "رنگ‌ها"), Arrays.asList(fabs.get(0).getLabelText(), fabs.get(1).getLabelText()));

        // The second button belongs to id 2, so the screen it starts must carry that category's
        // title and show its first item as row 0.
        fabs.get(1).performClick();
        EssentialActivity colors = (EssentialActivity) AppHost.next(phrases);
        assertEquals("رنگ‌ها", text(colors.findViewById(R.id.mApp_bar_text)));
        assertRow(colors.findViewById(R.id.mRecycler_essentials), 0, "قرمز", "red");

        // The back layout on the phrase screen is expected to finish that activity.
        phrases.findViewById(R.id.mLayout_back).performClick();
        assertTrue(phrases.isFinishing());
    }

    @Test
    public void essentialTileOpensItsItemsAndBackReturns() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        AppHost.rowAt(main.findViewById(R.id.mRecycler_essentials_cat), 0).itemView.performClick();
        EssentialActivity numbers = (EssentialActivity) AppHost.next(main);

        assertEquals("اعداد", text(numbers.findViewById(R.id.mApp_bar_text)));
        RecyclerView grid = numbers.findViewById(R.id.mRecycler_essentials);
        // Essentials are laid out as a two-column grid, and the first category holds three items.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertRow(grid, 0, "یک", "one");
        assertRow(grid, 2, "سه", "three");

        numbers.findViewById(R.id.mLayout_back).performClick();
        assertTrue(numbers.isFinishing());
    }

    /**
     * Binds the row at position through AppHost and compares the origin and destination TextViews
     * inside its item view; both tile tests use it.
     */
    private static void assertRow(RecyclerView list, int position, String origin, String destination) throws Exception {
        View row = AppHost.rowAt(list, position).itemView;
        assertEquals(origin, text(row.findViewById(R.id.mOrigin_txt)));
        assertEquals(destination, text(row.findViewById(R.id.mDestination_txt)));
    }

    @Test
    public void aSavedLanguageChoiceIsAppliedOnThePhraseScreen() throws Exception {
        // The choice is saved before the launch so the phrase screen can read it when it opens;
        // after opening, the JVM default locale's language is expected to be en.
        new SPManager().savePreferencesStr(RuntimeEnvironment.getApplication(), SPManager.CURRENT_LANGUAGE, "en");
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        AppHost.rowAt(main.findViewById(R.id.mRecycler_phrases_cat), 0).itemView.performClick();
        AppHost.next(main);

        assertEquals("en", Locale.getDefault().getLanguage());
    }
}
