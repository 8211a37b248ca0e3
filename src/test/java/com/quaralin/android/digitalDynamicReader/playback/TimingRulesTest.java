/*
 * Tests, under Robolectric, how the word and verse tick runnables move their managers' indexes
 * against a player position, and how a verse splits its words into width-limited groups. A
 * Recorder plays the player: each test sets its position, runs a tick, then checks the manager's
 * index or the values the listener was given.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import static org.junit.Assert.assertEquals;

import com.quaralin.android.digitalDynamicReader.content.Verse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that word and verse ticks and word groups follow.
 */
@RunWith(RobolectricTestRunner.class)
public class TimingRulesTest {

    /**
     * Stands for a player: a set position, and the changes it is told.
     */
    static class Recorder implements TimingListener {
        /**
         * Read by the ticks through getPosition; each test sets it directly before running a tick.
         */
        int position;
        /**
         * Word and verse numbers share this one list, in the order they were reported.
         */
        ArrayList<Integer> changes = new ArrayList<>();

        public int getPosition() {
            return position;
        }

        public void onVerseChanged(int newVerse) {
            changes.add(newVerse);
        }

        public void onWordChanged(Verse verse, int newWord) {
            changes.add(newWord);
        }
    }

    @Test
    public void wordTicksFollowTheStampsLessTheOffset() {
        Recorder player = new Recorder();
        WordTimingsManager words = new WordTimingsManager(RuntimeEnvironment.getApplication(), player);
         words.timings = new ArrayList<>(Arrays.asList("1500", "3000", "4500"));
        // With the offset, a word's stamp counts as reached at stamp plus 300, so the first stamp
        // is reached at 1800.
        words.offsetMillis = 300;
        WordTickRunnable tick = new WordTickRunnable(new WordTimerTask(words));

        // 1700 less 300 is 1400, under the first stamp of 1500, so the index stays 0 and nothing
        // is reported.
        player.position = 1700;
        tick.run();
        assertEquals(0, words.wordIndex);
        // 1800 less 300 is exactly 1500, so a position equal to the stamp already moves the index
        // on.
        player.position = 1800;
        tick.run();
        assertEquals(1, words.wordIndex);
        player.position = 3400;
        tick.run();
        assertEquals(2, words.wordIndex);
        // 4900 less 300 is 4600, past the last stamp of 4500, so the index reaches 3, one past the
        // last stamp.
        player.position = 4900;
        tick.run();
        assertEquals(3, words.wordIndex);
        // The last word is told again as the loop passes it.
        assertEquals(Arrays.asList(1, 2, 2, 3), player.changes);
    }

    @Test
    public void verseTicksAdvanceOnceAtEachVerseEnd() {
        // A one-element array lets the anonymous listener reach the manager, which is only built
        // after the listener.
        final VerseTimingsManager[] manager = new VerseTimingsManager[1];
        // Like a player in single verse mode: told of the verse end, it stops the manager.
        Recorder player = new Recorder() {
            public void onVerseChanged(int newVerse) {
                super.onVerseChanged(newVerse);
                // Resetting the index here is what keeps a second tick from reporting verse 1
                // again.
                manager[0].verseIndex = 0;
            }
        };
        manager[0] = new VerseTimingsManager(RuntimeEnvironment.getApplication(), null, player);
        manager[0].timings = new ArrayList<>(Arrays.asList("3000", "6000", "9000"));
        VerseTickRunnable tick = new VerseTickRunnable(new VerseTimerTask(manager[0]));

        player.position = 2900;
        tick.run();
        assertEquals(0, player.changes.size());
        player.position = 3000;
        tick.run();
        assertEquals(Arrays.asList(1), player.changes);
        // From index 1, a tick at 9500 is expected to report nothing.
        manager[0].verseIndex = 1;
        player.position = 9500;
        tick.run();
        assertEquals(Arrays.asList(1), player.changes);
        // On the last stamp there is no later verse to go to.
        manager[0].verseIndex = 2;
        player.position = 9000;
        tick.run();
        assertEquals(Arrays.asList(1), player.changes);
    }

    @Test
    public void wordGroupsStayUnderTheWidth() {
        Verse verse = new Verse(RuntimeEnvironment.getApplication(), 1, 1, "كَلِمَ دَرْسِ نَمَلَ", "", "", "", "");
        int word = ((com.quaralin.android.digitalDynamicReader.content.Word) verse.getWords().get(0)).getWidth();
        assertEquals(72, word);
        // Three words need 216, under 217, so they fit one group.
        assertEquals(1, verse.getWordGroups(3 * word + 1).size());
        // Cleared before each call so the next width gets its own grouping.
        verse.wordGroupCache = null;
        assertEquals(2, verse.getWordGroups(2 * word + 1).size());
        verse.wordGroupCache = null;
        // Two words need 144, which is not under 144, so each word stands alone.
        assertEquals(3, verse.getWordGroups(2 * word).size());
    }
}
