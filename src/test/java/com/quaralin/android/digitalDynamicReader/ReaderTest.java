/*
 * Robolectric tests for the reading screen: opening cards, verse rows, back navigation, the side
 * menu, translation and font choices, the saved last-read position and page turns by dragging. A
 * fresh app is started before each test. Navigation writes the static ReadingProgress.cardIndex
 * and listItemIndex, which are 0-based: card 1 is "Second Path", and list item 2 shows verse
 * number 3. Helpers here are shared: PlaybackTest uses texts, and drag feeds raw touch events to
 * the static ReaderFragment.readerView.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The reading screen: cards, verse rows, back, the last-read checkpoint, translation and font size.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    ActivityController<DigitalDynamicReaderActivity> app;

    @Before
    public void startApp() throws Exception {
        app = AppHost.start();
    }

    /**
     * Collects the text found under the given view into a new list through AppStartTest.collect.
     */
    static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        AppStartTest.collect(view, texts);
        return texts;
    }

    @Test
    public void openingAChapterShowsItsVersesAndBackReturns() throws Exception {
        // "Second Path" is card 1 and has four rows; row 2 shows its number "3", the word "Middle"
        // and two word views, but not the line "The path turns.".
        AppHost.card("Second Path").performClick();
        AppHost.idle();
        assertTrue(ReaderFragment.isReadingVisible());
        assertEquals(4, ReaderFragment.rows.getChildCount());
        View row = ReaderFragment.rows.getChildAt(2);
        ArrayList<String> shown = texts(row);
        assertTrue(shown.contains("3"));
        assertTrue(shown.contains("Middle"));
        assertFalse(shown.contains("The path turns."));
        assertEquals(2, ReaderFragment.wordViews(row).size());
        assertEquals(1, ReadingProgress.cardIndex);

        // The first back press closes the reader and shows the cards again; a second one, with
        // only cards on screen, finishes the activity.
        app.get().onBackPressed();
        assertFalse(ReaderFragment.isReadingVisible());
        assertTrue(AppHost.card("First Light").isShown());
        app.get().onBackPressed();
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void menuButtonOpensTheMenuAndBackClosesIt() throws Exception {
        // The menu opens by sliding the parent of the fragment container sideways, so its
        // translationX shows whether the menu is open; 500 ms lets the slide run.
        View content = (View) app.get().findViewById(R.id.fragmentContainer).getParent();
        app.get().findViewById(R.id.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(content.getTranslationX() > 0);
        // With the menu open, back closes it and leaves the activity running.
        app.get().onBackPressed();
        assertEquals(0f, content.getTranslationX(), 0f);
        assertFalse(app.get().isFinishing());
    }

    @Test
    public void translationChoiceShowsItsCell() throws Exception {
        AppHost.card("First Light").performClick();
        AppHost.idle();
        // The row found by the "English" label holds the three choices: radio1 English, radio2
        // Urdu and radio0 none, which hides both translation cells of the open row.
        View translation = AppHost.menuRow("English");
        ((RadioButton) translation.findViewById(R.id.radio1)).performClick();
        assertEquals("English", ReaderSettings.translationType);
        assertTrue(texts(ReaderFragment.rows.getChildAt(0)).contains("The first line, in English."));
        ((RadioButton) translation.findViewById(R.id.radio2)).performClick();
        assertTrue(texts(ReaderFragment.rows.getChildAt(0)).contains("پہلی سطر کا ترجمہ"));
        ((RadioButton) translation.findViewById(R.id.radio0)).performClick();
        assertFalse(texts(ReaderFragment.rows.getChildAt(0)).contains("The first line, in English."));
        assertFalse(texts(ReaderFragment.rows.getChildAt(0)).contains("پہلی سطر کا ترجمہ"));
    }

    @Test
    public void fontSliderResizesOpenRows() throws Exception {
        ReaderSettings.translationType = "English";
        AppHost.card("First Light").performClick();
        AppHost.idle();
        // The slider sits in the row labelled "Allah". Its stop-tracking callback is invoked by
        // hand because setProgress alone does not call it; progress 8 gives a translation text
        // size of about 23.
        SeekBar slider = (SeekBar) AppHost.menuRow("Allah").findViewById(R.id.text_font_size_slider_list_item_seekBar);
        slider.setProgress(8);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        TextView translation = (TextView) ReaderFragment.rows.getChildAt(0).findViewById(R.id.list_item_translation_text_view);
        assertEquals(23f, translation.getTextSize(), 0.5f);
    }

    @Test
    public void lastReadPositionIsRestoredAndCheckpointGoesThere() throws Exception {
        // Card 1, item 2 is stored as the last-read position, and pausing and stopping the app
        // keeps it.
        ReaderFragment.navigateTo(1, 2);
        AppHost.idle();
        assertEquals(2, ReadingProgress.listItemIndex);
        app.pause().stop();

        // On a new start the reader reopens with row 2 scrolled to the top, then fades in to full
        // opacity within 2 s.
        app = AppHost.start();
        assertTrue(ReaderFragment.isReadingVisible());
        assertEquals(ReaderFragment.rows.getChildAt(2).getTop(), ReaderFragment.readerView.getScrollY());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, ReaderFragment.readerView.getAlpha(), 0.01f);

        app.get().onBackPressed();
        app.get().findViewById(R.id.checkpoint_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The checkpoint dialog names the position 1-based: list item 2 is verse number 3.
        // Accepting it reopens the reader at the same row.
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("verse number 3 of chapter \"Second Path\""));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(ReaderFragment.isReadingVisible());
        assertEquals(ReaderFragment.rows.getChildAt(2).getTop(), ReaderFragment.readerView.getScrollY());
    }

    @Test
    public void noSavedPositionLeavesTheCards() {
        // In a fresh app with no stored position, restoring leaves the cards showing.
        ReaderFragment.restoreReading();
        assertFalse(ReaderFragment.isReadingVisible());
    }

    @Test
    public void rowAtTopAndPageTurns() throws Exception {
        ReaderFragment.navigateTo(0, 0);
        AppHost.idle();
        int secondTop = ReaderFragment.rows.getChildAt(1).getTop();
        // rowAt maps a scroll height to the row covering it: one pixel above row 1's top is still
        // row 0, and its exact top is row 1. Scrolling there also updates listItemIndex.
        assertEquals(0, ReaderFragment.rowAt(secondTop - 1));
        assertEquals(1, ReaderFragment.rowAt(secondTop));
        ReaderFragment.readerView.scrollTo(0, secondTop);
        assertEquals(1, ReadingProgress.listItemIndex);

        // An upward drag one pixel short of PAGE_TURN_DISTANCE keeps card 0. A drag of exactly
        // that distance turns to card 1, which has four rows, and the same distance downward turns
        // back.
        drag(300, 300 - ReaderFragment.PAGE_TURN_DISTANCE + 1);
        assertEquals(0, ReadingProgress.cardIndex);
        drag(300, 300 - ReaderFragment.PAGE_TURN_DISTANCE);
        assertEquals(1, ReadingProgress.cardIndex);
        assertEquals(4, ReaderFragment.rows.getChildCount());
        drag(300, 300 + ReaderFragment.PAGE_TURN_DISTANCE);
        assertEquals(0, ReadingProgress.cardIndex);
    }

    /**
     * A finger on the reading view, from one height to another.
     */
    static void drag(float fromY, float toY) throws Exception {
        // Scrolls to the top first so every drag starts from the same place.
        ReaderFragment.readerView.scrollTo(0, 0);
        // Sends down, a move at the start height, a move at the end height and up, 50 ms apart at
        // x = 100. The drag distance is toY minus fromY.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] heights = {fromY, fromY, toY, toY};
        for (int i = 0; i < actions.length; i++) {
            ReaderFragment.readerView.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, heights[i], 0));
        }
        AppHost.idle();
    }

    @Test
    public void favouritesCardMovesNeitherIndex() throws Exception {
        ReaderFragment.navigateTo(1, 2);
        AppHost.idle();
        // Card index 2 is the Favourites card; opening it leaves both indexes as they were, here
        // card 1, item 2.
        ReaderFragment.navigateTo(2, 0);
        AppHost.idle();
        assertEquals(1, ReadingProgress.cardIndex);
        assertEquals(2, ReadingProgress.listItemIndex);
    }
}
