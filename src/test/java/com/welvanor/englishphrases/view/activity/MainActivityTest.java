/*
 * Checks what the main screen shows after launch: a random phrase header in both languages,
 * coloured by its category, and the two category grids with their titles. assertGrid compares
 * column count, item count and titles in order. text turns a TextView into a String for this test
 * class and the other screen tests.
 */
package com.welvanor.englishphrases.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvanor.englishphrases.AppHost;
import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.model.sqlite.MyDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void showsARandomPhraseInBothLanguagesAndBothCategoryGrids() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);

        String english = text(main.findViewById(R.id.mDestination_txt));
        // Only phrases of 20 to 35 characters are expected in the header; if the check fails, its
        // message shows the phrase.
        assertTrue(english, english.length() >= 20 && english.length() <= 35);
        // The origin line may contain only Arabic-script letters, zero-width non-joiner, space and
        // the listed punctuation.
        assertTrue(text(main.findViewById(R.id.mOrigin_txt)).matches("[\\u0600-\\u06FF\\u200C ،؟.]+"));
        // The phrase's category gives the toolbar and status bar their colours.
        boolean greeting = Arrays.asList("Good morning, how are you?", "Thank you very much for your help.").contains(english);
        // The two listed sentences belong to the greeting category; any other header phrase comes
        // from the second category, which takes the other pair of colours.
        assertEquals(Color.parseColor(greeting ? "#1E88E5" : "#E53935"), ((ColorDrawable) main.findViewById(R.id.mToolbar).getBackground()).getColor());
        assertEquals(Color.parseColor(greeting ? "#1565C0" : "#C62828"), main.getWindow().getStatusBarColor());

        assertGrid(main.findViewById(R.id.mRecycler_phrases_cat), 2, R.id.mPhrase_title, Arrays.asList("احوالپرسی", "در رستوران"));
        assertGrid(main.findViewById(R.id.mRecycler_essentials_cat), 3, R.id.mEssential_title, Arrays.asList("اعداد", "رنگ‌ها", "روزها"));
        assertEquals("Useful phrases", text(main.findViewById(R.id.useful_txt)));
        assertEquals("Essentials", text(main.findViewById(R.id.essential_txt)));
    }

    @Test
    public void withNoPhraseOfHeaderLengthTheMainScreenStillShowsBothGrids() throws Exception {
        MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE phrases SET phrase = 'Hello'");
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);

        assertEquals("", text(main.findViewById(R.id.mDestination_txt)));
        assertGrid(main.findViewById(R.id.mRecycler_phrases_cat), 2, R.id.mPhrase_title, Arrays.asList("احوالپرسی", "در رستوران"));
        assertGrid(main.findViewById(R.id.mRecycler_essentials_cat), 3, R.id.mEssential_title, Arrays.asList("اعداد", "رنگ‌ها", "روزها"));
    }

    private static void assertGrid(RecyclerView grid, int columns, int titleId, List<String> titles) throws Exception {
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(titles.size(), grid.getAdapter().getItemCount());
        // Each row is bound through AppHost before its title view is read, so the titles are
        // checked in adapter order.
        for (int i = 0; i < titles.size(); i++)
            assertEquals(titles.get(i), text(AppHost.rowAt(grid, i).itemView.findViewById(titleId)));
    }

    /**
     * Package-private and static so the other screen tests can import it statically.
     */
    static String text(TextView view) {
        return view.getText().toString();
    }
}
