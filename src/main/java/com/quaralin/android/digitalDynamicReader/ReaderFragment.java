package com.quaralin.android.digitalDynamicReader;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.content.Chapter;
import com.quaralin.android.digitalDynamicReader.content.ChapterRegistry;
import com.quaralin.android.digitalDynamicReader.content.FavouritesStore;
import com.quaralin.android.digitalDynamicReader.content.Verse;
import com.quaralin.android.digitalDynamicReader.content.VerseGroup;
import com.quaralin.android.digitalDynamicReader.factory.AudioPlayerFactory;
import com.quaralin.android.digitalDynamicReader.listeners.CheckpointClickListener;
import com.quaralin.android.digitalDynamicReader.listeners.PlayStopClickListener;
import com.quaralin.android.digitalDynamicReader.listeners.VerseActions;
import com.quaralin.android.digitalDynamicReader.settings.VerseListAdapter;

import java.util.ArrayList;

/**
 * The reader: one card per chapter and one for the favourites, and the reading view with a row per
 * verse of the open card. State is static so that the activity and the listeners can reach it.
 */
public class ReaderFragment extends Fragment implements ScrollListener, VerseActions, View.OnClickListener {

    /**
     * How far a drag past the end must go, in pixels, to turn to another card.
     */
    static final int PAGE_TURN_DISTANCE = 150;

    public static DigitalDynamicReaderActivity activity;
    public static ObservableScrollView readerView;
    private static View cardsView;
    static LinearLayout rows;
    private static int openCard = -1;
    private static VerseGroup openGroup;
    private static int dragDistance = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reader, parent, false);
        activity = (DigitalDynamicReaderActivity) getActivity();
        readerView = (ObservableScrollView) rootView.findViewById(R.id.reader_view);
        readerView.setScrollViewListener(this);
        rows = (LinearLayout) rootView.findViewById(R.id.rows);
        // Room below the last row, so that any row can scroll to the top.
        rows.setPadding(0, 0, 0, activity.getResources().getDisplayMetrics().heightPixels);
        cardsView = rootView.findViewById(R.id.cards_view);
        openCard = -1;
        openGroup = null;

        LinearLayout cards = (LinearLayout) rootView.findViewById(R.id.cards);
        ArrayList<VerseGroup> groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            TextView card = new TextView(activity);
            card.setText(groups.get(i).getTitle());
            card.setTextSize(22);
            card.setTextColor(Color.BLACK);
            card.setBackgroundResource(R.drawable.cell_white_background_highres);
            card.setPadding(24, 32, 24, 32);
            card.setTag(i);
            card.setOnClickListener(this);
            cards.addView(card);
        }

        rootView.findViewById(R.id.menu_button).setOnClickListener(new PlayStopClickListener());
        rootView.findViewById(R.id.checkpoint_button).setOnClickListener(new CheckpointClickListener(activity));
        AudioPlayerFactory.getAudioPlayer(activity).setVerseListener(this);
        return rootView;
    }

    /**
     * The chapters in the registry's order, then the favourites.
     */
    static ArrayList<VerseGroup> getGroups() {
        ArrayList<VerseGroup> groups = new ArrayList<VerseGroup>(ChapterRegistry.getInstance(null).getChapters());
        groups.add(FavouritesStore.getInstance(activity));
        return groups;
    }

    @Override
    public void onClick(View card) {
        navigateTo((Integer) card.getTag(), 0);
    }

    /**
     * Opens a card with the given row at the top. Only a chapter card moves the reading progress.
     */
    public static void navigateTo(int card, final int item) {
        VerseGroup group = getGroups().get(card);
        openCard = card;
        openGroup = group;
        if (group instanceof Chapter) {
            ReadingProgress.cardIndex = card;
            ReadingProgress.listItemIndex = item;
        }
        rows.removeAllViews();
        VerseListAdapter adapter = new VerseListAdapter(activity, 0, group.getVerses());
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.addView(adapter.getView(i, null, rows));
        }
        cardsView.setVisibility(View.GONE);
        readerView.setVisibility(View.VISIBLE);
        readerView.scrollTo(0, 0);
        readerView.post(new ScrollToRowRunnable(item));
    }

    public static boolean isReadingVisible() {
        return readerView.getVisibility() == View.VISIBLE;
    }

    public static void closeReading() {
        openCard = -1;
        openGroup = null;
        rows.removeAllViews();
        readerView.setVisibility(View.GONE);
        cardsView.setVisibility(View.VISIBLE);
    }

    /**
     * With no card open and a saved position, opens that position hidden; FadeInRunnable fades it
     * in.
     */
    public static void restoreReading() {
        if (openCard == -1 && (ReaderSettings.lastReadCardIndex > 0 || ReaderSettings.lastReadListItemIndex > 0)) {
            readerView.setAlpha(0f);
            navigateTo(ReaderSettings.lastReadCardIndex, ReaderSettings.lastReadListItemIndex);
        }
    }

    /**
     * Rebuilds the open rows at the same position, so that new sizes and translation apply.
     */
    public static void onFontSizeChanged() {
        if (openCard != -1) {
            navigateTo(openCard, rowAt(readerView.getScrollY()));
        }
    }

    /**
     * The index of the row at the given scroll position.
     */
    static int rowAt(int scrollY) {
        int index = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getTop() <= scrollY) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldT) {
        if (openGroup instanceof Chapter) {
            ReadingProgress.listItemIndex = rowAt(t);
        }
    }

    @Override
    public void onPageSelected(int distance) {
        dragDistance = distance;
    }

    /**
     * A drag pulled up past the end turns to the next card, one pulled down to the previous.
     */
    @Override
    public void onScrollStopped() {
        if (dragDistance >= PAGE_TURN_DISTANCE && openCard < getGroups().size() - 1) {
            navigateTo(openCard + 1, 0);
        } else if (dragDistance <= -PAGE_TURN_DISTANCE && openCard > 0) {
            navigateTo(openCard - 1, 0);
        }
        dragDistance = 0;
    }

    /**
     * The verse's row in the reading view, or null when it has none.
     */
    static View rowOf(Verse verse) {
        if (verse == null || openGroup == null) {
            return null;
        }
        int index = openGroup.getVerses().indexOf(verse);
        return index < 0 ? null : rows.getChildAt(index);
    }

    /**
     * The word images of a row that stand for text words, in order.
     */
    static ArrayList<StateImageView> wordViews(View row) {
        ArrayList<StateImageView> words = new ArrayList<StateImageView>();
        ViewGroup arabic = (ViewGroup) row.findViewById(R.id.list_item_arabic_text_linear_layout);
        for (int i = 0; i < arabic.getChildCount(); i++) {
            if (arabic.getChildAt(i) instanceof CustomRelativeLayout) {
                ViewGroup group = (ViewGroup) arabic.getChildAt(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    StateImageView word = (StateImageView) group.getChildAt(j);
                    if (word.getFlagged()) {
                        words.add(word);
                    }
                }
            }
        }
        return words;
    }

    /**
     * Word wordIndex of the verse's row is tinted; none past the last.
     */
    @Override
    public void highlightWord(Verse verse, int wordIndex) {
        View row = rowOf(verse);
        if (row != null) {
            ArrayList<StateImageView> words = wordViews(row);
            verse.clearHighlights(words);
            if (wordIndex < words.size()) {
                words.get(wordIndex).setColorFilter(Color.argb(120, 0, 150, 136));
            }
        }
    }

    /**
     * The verse has started playing: its button shows stop.
     */
    @Override
    public void showPlaying(Verse verse) {
        View row = rowOf(verse);
        if (row != null) {
            row.findViewById(R.id.top_view_play_stop_button).setBackgroundResource(R.drawable.button_stop);
        }
    }

    /**
     * The verse has stopped: its button shows play and its highlights clear.
     */
    @Override
    public void showStopped(Verse verse) {
        View row = rowOf(verse);
        if (row != null) {
            row.findViewById(R.id.top_view_play_stop_button).setBackgroundResource(R.drawable.button_play);
            verse.clearHighlights(wordViews(row));
        }
    }

    @Override
    public boolean canContinueTo(Verse verse) {
        return rowOf(verse) != null;
    }

    @Override
    public boolean canPlay(Verse verse) {
        return rowOf(verse) != null;
    }
}
