/*
 * Exercises the speaker buttons in the phrase and essential lists. A tap downloads a WAV into the
 * files directory and plays it, a later tap plays the stored file, and a tap with no network
 * toasts an error. MainActivity also counts new sounds toward its interstitial step. The media
 * player's info provider records each data source it is given in played, and the tests read that
 * list to see what sounded.
 */
package com.welvanor.englishphrases.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.welvanor.englishphrases.AppHost;
import com.welvanor.englishphrases.R;
import com.welvanor.englishphrases.view.adapter.PhraseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import soundserver.SoundServer;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        // The host's media player: each sound it is given plays for 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @Test
    public void aSpeakerDownloadsTheSoundThenPlaysItAndLaterPlaysTheStoredFile() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        AppHost.rowAt(main.findViewById(R.id.mRecycler_phrases_cat), 0).itemView.performClick();
        PhraseActivity phrases = (PhraseActivity) AppHost.next(main);
        View row = AppHost.rowAt(phrases.findViewById(R.id.mRecycler_phrases), 0).itemView;
        // Once downloaded, the origin sound of the first category's first phrase is expected under
        // this name.
        File stored = new File(phrases.getFilesDir(), "phrasesfa1.wav");
        DataSource storedSound = DataSource.toDataSource(stored.getPath());

        // A local HttpServer binds to the port in url_sound and serves the files in the
        // sound-server files directory.
        HttpServer server = SoundServer.start(new URL(phrases.getString(R.string.url_sound)).getPort(),
                Paths.get("stubs/sound-server/files").toAbsolutePath());
        try {
            // While the download runs, the row swaps its speaker for a progress bar; the test then
            // waits up to 10000 ms for the player to receive a source.
            row.findViewById(R.id.mLayout_origin_sound).performClick();
            assertEquals(View.VISIBLE, row.findViewById(R.id.mProgress_origin).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.mSpeaker_origin).getVisibility());
            assertTrue(AppHost.runUntil(() -> !played.isEmpty(), 10000));
        } finally {
            // Stopped in finally so the port is freed even when the wait fails; with the server
            // down, the second tap can only use the stored file.
            server.stop(0);
        }
        // The player was given the stored file's path, not the URL, and the file holds data.
        assertEquals(storedSound, played.get(0));
        assertTrue(stored.length() > 0);
        assertEquals(View.GONE, row.findViewById(R.id.mProgress_origin).getVisibility());

        // The server is gone: only the stored file can play.
        row.findViewById(R.id.mLayout_origin_sound).performClick();
        // With the file present, no progress bar shows and the player gets the same path again,
        // for two plays in all.
        assertEquals(View.GONE, row.findViewById(R.id.mProgress_origin).getVisibility());
        assertEquals(2, played.size());
        assertEquals(storedSound, played.get(1));
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnDownload() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        AppHost.rowAt(main.findViewById(R.id.mRecycler_phrases_cat), 0).itemView.performClick();
        RecyclerView list = AppHost.next(main).findViewById(R.id.mRecycler_phrases);
        PhraseAdapter adapter = (PhraseAdapter) list.getAdapter();
        PhraseAdapter.PhraseViewHolder holder = (PhraseAdapter.PhraseViewHolder) AppHost.rowAt(list, 0);
        View progress = holder.itemView.findViewById(R.id.mProgress_origin);

        // Row 0's sound downloads while the list scrolls, and its holder comes back as row 2.
        adapter.startDlUI(0, "persian");
        adapter.bindViewHolder(holder, 2);
        // The holder now shows row 2, which has no download, so its progress bar is hidden and its
        // speaker shown.
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.mSpeaker_origin).getVisibility());
        // Row 2's own download outlasts row 0's.
        adapter.startDlUI(2, "persian");
        // Ending row 0's download must leave the progress bar visible, because the holder now
        // shows row 2 and row 2 is still downloading.
        adapter.endDlUI(0, "persian");
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void withNoConnectionATapShowsTheConnectionError() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        AppHost.rowAt(main.findViewById(R.id.mRecycler_essentials_cat), 0).itemView.performClick();
        EssentialActivity numbers = (EssentialActivity) AppHost.next(main);
        RecyclerView grid = numbers.findViewById(R.id.mRecycler_essentials);
        View row = AppHost.rowAt(grid, 0).itemView;

        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) numbers.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row.findViewById(R.id.mLayout_destination_sound).performClick();
        assertTrue(AppHost.runUntil(() -> AppHost.shows(numbers, "No internet connection"), 2000));
        assertTrue(played.isEmpty());
        // Nothing was played, and no essentialsen1.wav was written for the first essential's
        // English sound.
        assertFalse(new File(numbers.getFilesDir(), "essentialsen1.wav").exists());
    }

    @Test
    public void everyFifthNewSoundRunsTheInterstitialStep() throws Exception {
        MainActivity main = AppHost.startFromLauncher(MainActivity.class);
        ViewGroup container = main.findViewById(R.id.mLayout_main_act);
        // Offline the interstitial step ends at once, so each run shows in the callback.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int[] steps = {0};

        // The first two arguments pick an item in one list, with -1 for the other list, and the
        // third gives the language; repeating the same item and language is not a new sound.
        // Traced: (0, persian) is new sound 1, its repeat adds nothing, (0, english) is 2, the
        // other list's 0 is 3 and (1, persian) is 4, so no step has run yet.
        main.checkSplashSound(0, -1, "persian", container, state -> steps[0]++);
        main.checkSplashSound(0, -1, "persian", container, state -> steps[0]++);   // the same item: not counted again
        main.checkSplashSound(0, -1, "english", container, state -> steps[0]++);
        main.checkSplashSound(-1, 0, "persian", container, state -> steps[0]++);   // another list's item
        main.checkSplashSound(1, -1, "persian", container, state -> steps[0]++);
        assertEquals(0, steps[0]);
        // The fifth new sound runs the step once.
        main.checkSplashSound(2, -1, "persian", container, state -> steps[0]++);
        assertEquals(1, steps[0]);
        // The count starts again, and items seen before count again.
        main.checkSplashSound(0, -1, "persian", container, state -> steps[0]++);
        // (0, persian) is the first sound of a new count of five, so the step count stays at 1.
        assertEquals(1, steps[0]);
    }
}
