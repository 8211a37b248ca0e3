/*
 * Robolectric tests for the reader's verse rows: playback with word highlighting, favourites and
 * sharing. Each test opens a chapter card through AppHost, clicks a row button and moves the main
 * looper forward with AppHost.advance. It then checks the static AudioPlayer state, the resource
 * id each button's background was inflated from, and which word carries a tint. Rows are read from
 * the static ReaderFragment.rows, so open must run before row. The player is stopped after every
 * test so that no test starts with a verse still playing.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.content.ChapterRegistry;
import com.quaralin.android.digitalDynamicReader.content.FavouritesStore;
import com.quaralin.android.digitalDynamicReader.content.Verse;
import com.quaralin.android.digitalDynamicReader.factory.AudioPlayerFactory;
import com.quaralin.android.digitalDynamicReader.playback.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.playback.ContinuousAudioPlayer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Verse rows: play with word highlighting, favourite, share.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Set only by open, so tests that never call open leave it null.
     */
    DigitalDynamicReaderActivity activity;

    @After
    public void stopPlayback() {
        // Stops whatever player the factory returns for the application context, whichever mode
        // the test left it in.
        AudioPlayerFactory.getAudioPlayer(RuntimeEnvironment.getApplication()).stop();
        new ContinuousAudioPlayer().stop();
    }

    /**
     * Starts the app, taps the card with the given title and idles the looper so the reader's rows
     * are built before the caller reads them.
     */
    void open(String card) throws Exception {
        activity = AppHost.start().get();
        AppHost.card(card).performClick();
        AppHost.idle();
    }

    /**
     * Index 0 is the first verse of the card that open showed.
     */
    static View row(int index) {
        return ReaderFragment.rows.getChildAt(index);
    }

    /**
     * Takes 1-based chapter and verse numbers: verse(1, 1) is the verse on row 0 of "First Light",
     * and verse(1, 2) is on row 1.
     */
    static Verse verse(int chapter, int number) {
        return ChapterRegistry.getInstance(null).getChapter(chapter).getVerse(number);
    }

    /**
     * Compares drawables by the resource id the shadow recorded, so assertions can use R.drawable
     * constants instead of drawable objects.
     */
    static int background(View row, int button) {
        return shadowOf(row.findViewById(button).getBackground()).getCreatedFromResId();
    }

    /**
     * The index of the tinted word of a row, or -1.
     */
    static int highlighted(View row) {
        // Every word view must carry a PorterDuffColorFilter: a null filter survives the cast but
        // fails on getColor. Colour 0 counts as untinted, and only the first tinted index is
        // returned.
        ArrayList<StateImageView> words = ReaderFragment.wordViews(row);
        for (int i = 0; i < words.size(); i++) {
            if (((PorterDuffColorFilter) words.get(i).getColorFilter()).getColor() != 0) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void playHighlightsWordsThenContinuesToTheNextVerse() throws Exception {
        // Timeline on the advanced clock: at 100 ms word 0 of verse 1 is tinted and the row shows
        // stop. At 2000 ms word 1 is tinted. At 3400 ms verse 2 is playing, and row 0 is back to
        // play with no tint while row 1 shows stop.
        open("First Light");
        row(0).findViewById(R.id.top_view_play_stop_button).performClick();
        AppHost.advance(100);
        assertTrue(AudioPlayer.isPlayingVerse(verse(1, 1)));
        assertEquals(R.drawable.button_stop, background(row(0), R.id.top_view_play_stop_button));
        assertEquals(0, highlighted(row(0)));
        AppHost.advance(1900);
        assertEquals(1, highlighted(row(0)));
        AppHost.advance(1400);
        assertTrue(AudioPlayer.isPlayingVerse(verse(1, 2)));
        assertEquals(R.drawable.button_play, background(row(0), R.id.top_view_play_stop_button));
        assertEquals(-1, highlighted(row(0)));
        assertEquals(R.drawable.button_stop, background(row(1), R.id.top_view_play_stop_button));

        // Tapping the stop button of the verse now playing ends playback rather than restarting
        // it.
        row(1).findViewById(R.id.top_view_play_stop_button).performClick();
        AppHost.advance(100);
        assertFalse(AudioPlayer.isPlaying());
        assertEquals(R.drawable.button_play, background(row(1), R.id.top_view_play_stop_button));
    }

    @Test
    public void repeatPlaysTheVerseAgainAndSingleVerseStops() throws Exception {
        // radio2 in the row labelled "Repeat" turns on repeat mode, so after 3400 ms verse 1 is
        // still playing with its position under 1000 ms, meaning it started over.
        open("First Light");
        ((android.widget.RadioButton) AppHost.menuRow("Repeat").findViewById(R.id.radio2)).performClick();
        row(0).findViewById(R.id.top_view_play_stop_button).performClick();
        AppHost.advance(3400);
        assertTrue(AudioPlayer.isPlayingVerse(verse(1, 1)));
        assertTrue(AudioPlayerFactory.getAudioPlayer(activity) instanceof AudioPlayer);
        assertTrue(((AudioPlayer) AudioPlayerFactory.getAudioPlayer(activity)).getPosition() < 1000);

        ((android.widget.RadioButton) AppHost.menuRow("Repeat").findViewById(R.id.radio0)).performClick();
        // radio0 switches back to single-verse mode, so the next 3400 ms ends playback and row 0
        // returns to the play icon.
        AppHost.advance(3400);
        assertFalse(AudioPlayer.isPlaying());
        assertEquals(R.drawable.button_play, background(row(0), R.id.top_view_play_stop_button));
    }

    @Test
    public void continuousPlayerGoesOnFromItsVerseFiles() throws Exception {
        open("Second Path");
        ContinuousAudioPlayer player = new ContinuousAudioPlayer();
        // The reader fragment is set as the verse listener; that is the path by which this
        // player's verse changes reach the row buttons.
        player.setVerseListener((ReaderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        player.play(activity, verse(2, 1), false);
        AppHost.advance(100);
        assertEquals(R.drawable.button_stop, background(row(0), R.id.top_view_play_stop_button));
        assertEquals(0, highlighted(row(0)));
        // By 3200 ms in total, playback has left verse 2:1 for the next row, so the stop icon has
        // moved from row 0 to row 1.
        AppHost.advance(3100);
        assertEquals(R.drawable.button_play, background(row(0), R.id.top_view_play_stop_button));
        assertEquals(R.drawable.button_stop, background(row(1), R.id.top_view_play_stop_button));
    }

    @Test
    public void favouriteInTheFreeVersionOffersTheUpgrade() throws Exception {
        open("First Light");
        row(0).findViewById(R.id.top_view_favourites_button).performClick();
        // In the free build, tapping favourite shows an upgrade dialog and neither stores the
        // verse nor switches the icon on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Full version upgrade", String.valueOf(shadowOf(dialog).getTitle()));
        assertFalse(FavouritesStore.getInstance(activity).contains(verse(1, 1)));
        assertEquals(R.drawable.button_favourite_off, background(row(0), R.id.top_view_favourites_button));
        // The dialog's positive button starts LicenseKeyManagementActivity for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LicenseKeyManagementActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void savedFavouritesShowOnTheFavouritesCard() throws Exception {
        // Writes the favourites file into the app's private files before the card opens, so the
        // Favourites card loads two rows: verse 1:2, then verse 2:4, whose number "4" shows on row
        // 1.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("favourite_verses.json", Context.MODE_PRIVATE)) {
            out.write("[{\"chapterNumber\":\"1\",\"verseNumber\":\"2\"},{\"chapterNumber\":\"2\",\"verseNumber\":\"4\"}]".getBytes("UTF-8"));
        }
        open("Favourites");
        assertEquals(2, ReaderFragment.rows.getChildCount());
        assertTrue(ReaderTest.texts(row(1)).contains("4"));
        assertEquals(R.drawable.button_favourite_on, background(row(0), R.id.top_view_favourites_button));

        FavouritesStore store = FavouritesStore.getInstance(activity);
        store.remove(verse(1, 2));
        store.add(verse(1, 3));
        store.save(activity);
        // Emptying the in-memory list before load makes the two checks below depend on what save
        // wrote: 1:3 added, 1:2 removed.
        store.getVerses().clear();
        store.load(activity);
        assertTrue(store.contains(verse(1, 3)));
        assertFalse(store.contains(verse(1, 2)));
    }

    @Test
    public void shareSendsTheVerseWithTheChosenTranslation() throws Exception {
        open("First Light");
        // A new String rather than the literal, so the translation is shared only when the setting
        // is compared with equals and not by identity.
        ReaderSettings.translationType = new String("English");
        row(0).findViewById(R.id.top_view_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the verse text, a newline, "Read slowly" and a newline, followed
        // somewhere by the English translation.
        assertTrue(text.startsWith(verse(1, 1).getText() + "\nRead slowly\n"));
        assertTrue(text.contains("The first line, in English."));
    }
}
