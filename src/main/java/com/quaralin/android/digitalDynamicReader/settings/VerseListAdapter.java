/*
 * Builds each row of the verse list. A row has a top bar with the verse number and play, favourite
 * and share buttons, then the verse's word groups laid out as lines, then an optional reference
 * text, then a translation view. Rows are recycled through a VerseViewHolder stored as the view's
 * tag. The Arabic container is emptied and rebuilt on every call, while backgrounds and whether
 * the translation view is present are fixed at inflation. ReaderSettings.translationType drives
 * backgrounds, font size, translation text and margins, and FavouritesStore and AudioPlayer choose
 * the button images.
 */
package com.quaralin.android.digitalDynamicReader.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.CustomRelativeLayout;
import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.exceptions.ReaderException;
import com.quaralin.android.digitalDynamicReader.content.FavouritesStore;
import com.quaralin.android.digitalDynamicReader.content.Verse;
import com.quaralin.android.digitalDynamicReader.listeners.FavouriteClickListener;
import com.quaralin.android.digitalDynamicReader.listeners.ScaleClickListener;
import com.quaralin.android.digitalDynamicReader.listeners.ShareClickListener;
import com.quaralin.android.digitalDynamicReader.playback.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.WordLayoutBuilder;

import java.util.ArrayList;
import java.util.List;

public class VerseListAdapter extends ArrayAdapter {

    /**
     * Used for inflation, resources, screen width and the listeners built for each row.
     */
    private Context context;

    /**
     * librarytextviewid goes only to ArrayAdapter. The getView here ignores it and inflates its
     * own row layout.
     */
    public VerseListAdapter(Context context, int librarytextviewid, List verses) {
        super(context, librarytextviewid, verses);
        this.context = context;
        }

    /**
     * The row's backgrounds and whether it keeps a translation view are fixed when the view is
     * first inflated. A recycled view keeps those choices even if ReaderSettings.translationType has
     * changed since.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        // Fetched on each call because both new rows and the per-call top bar and reference block
        // are inflated with it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        VerseViewHolder holder;
        // Null means there is no recycled row, so inflate one and set up its fixed parts once.
        // Otherwise reuse the holder kept in the tag.
        if (convertView == null) {
            // It is inflated with a null parent, so the root's XML layout params are not applied.
            convertView = inflater.inflate(R.layout.list_item_verse_with_images, null);
            holder = new VerseViewHolder(this);
            holder.arabicLayout = (LinearLayout) convertView.findViewById(R.id.list_item_arabic_text_linear_layout);

            NinePatchDrawable drawable;
            // When a translation is shown, the Arabic block gets the white background with a
            // bottom edge. Under "None" it gets the plain white cell background.
            if(!ReaderSettings.translationType.equals("None")){
                drawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.cell_white_background_bottom_edge_highres);
            }
            else {
                drawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.cell_white_background_highres);
            }

            // setBackground is API 16. Earlier devices use the deprecated setBackgroundDrawable.
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                // If Android SDK is less than 16
                holder.arabicLayout.setBackgroundDrawable(drawable);
            } else {
                holder.arabicLayout.setBackground(drawable);
            }

            holder.translationView = (TextView) convertView.findViewById(R.id.list_item_translation_text_view);

            if(!ReaderSettings.translationType.equals("None")){
                 // The grey background sets the translation block apart from the white Arabic
                 // block above it.
                 drawable = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.cell_grey_background_highres);

                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    // If Android SDK is less than 16
                    holder.translationView.setBackgroundDrawable(drawable);
                } else {
                    holder.translationView.setBackground(drawable);
                }

                // "English" uses englishTranslationFontSize, and every other selection except "None"
                // uses urduTranslationFontSize.
                holder.translationView.setPadding(10, 10, 10, 10);
                // Single-argument setTextSize takes scaled pixels, so the chosen size also follows
                // the user's font scale.
                if(ReaderSettings.translationType.equals("English"))
                    holder.translationView.setTextSize(ReaderSettings.englishTranslationFontSize);
                else
                    holder.translationView.setTextSize(ReaderSettings.urduTranslationFontSize);
            }else{
                // Under "None" the view is detached from its parent, but the holder still refers
                // to it, so later setText calls on it show nothing.
                ViewGroup parentView = (ViewGroup) holder.translationView.getParent();
                parentView.removeView(holder.translationView);

            }

            // Storing the holder as the tag lets later calls with this view skip the lookups and
            // the background setup.
            convertView.setTag(holder);
        } else {
            // This assumes every convertView came from this adapter. Any other tag type throws
            // ClassCastException.
            holder = ((VerseViewHolder) convertView.getTag());
        }

        Verse verse = (Verse) getItem(index);

        /*********** Setting width for arabic layout ***********/
        int layoutMaxWidth = AppUtils.getInstance(context).getScreenWidth() - 40;

        // The width given to the word groups is the screen width minus 40, so 1080 becomes 1040.
        // The container is cleared because a recycled row still holds the previous verse's top
        // bar, lines and reference block.
        if (holder.arabicLayout.getChildCount() > 0)
            holder.arabicLayout.removeAllViews();

        // A fresh top bar is inflated on every call, so its buttons start with the layout's
        // default images. Only the stop and favourite-on cases need to be set below.
        RelativeLayout topRelativeView = (RelativeLayout) inflater.inflate(R.layout.top_view_verse_list_item_relative_layout, null);
        TextView indexTextview = (TextView) topRelativeView.findViewById(R.id.top_view_IndexTextView);
        // getVerseNumber returns an Integer, so a null verse number would throw here.
        indexTextview.setText(verse.getVerseNumber().toString());

        // The top bar is always the first child, ahead of the word lines and any reference block.
        holder.arabicLayout.addView(topRelativeView);

        /*
        * Play Button Initializations*/
        final Button playButton = (Button) topRelativeView.findViewById(R.id.top_view_play_stop_button);
        /*
        * Set Scale Click Listener .. */
        ScaleClickListener listener = new ScaleClickListener(context, verse);
        playButton.setOnClickListener(listener);
        // The stop image appears only while AudioPlayer reports this verse as playing. Otherwise
        // the play image from the layout stays.
        if (AudioPlayer.isPlayingVerse(verse)) {
            int resId = AppUtils.getResourceId(context, "button_stop", "drawable");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                playButton.setBackground(context.getResources().getDrawable(resId));
            } else {
                playButton.setBackgroundDrawable(context.getResources().getDrawable(resId));
            }
        }
        /*
        * Sets the Favourite Button Initial state**/
        final Button favouritesButton = (Button) topRelativeView.findViewById(R.id.top_view_favourites_button);
        FavouriteClickListener favouriteClickListener = new FavouriteClickListener(context, verse);
        favouritesButton.setOnClickListener(favouriteClickListener);
        // The on image appears only for a stored favourite. FavouriteClickListener swaps it again
        // on each tap.
        if (FavouritesStore.getInstance(context).contains(verse)) {

            int resId = AppUtils.getResourceId(context, "button_favourite_on", "drawable");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                favouritesButton.setBackground(context.getResources().getDrawable(resId));
            } else {
                favouritesButton.setBackgroundDrawable(context.getResources().getDrawable(resId));
            }
        }
        final Button shareButton = (Button) topRelativeView.findViewById(R.id.top_view_share_button);
        // Share gets the whole row view, so saveViewAsImage captures the full verse row, not just
        // the button.
        shareButton.setOnClickListener(new ShareClickListener(context, verse, convertView));

        // Each group returned for layoutMaxWidth becomes one full-width, wrap-content
        // CustomRelativeLayout line, added in order under the top bar.
        ArrayList<ArrayList> groups = verse.getWordGroups(layoutMaxWidth);
        ArrayList customViews = new ArrayList();
        for (ArrayList wordGroup : groups) {
            CustomRelativeLayout layout = new CustomRelativeLayout(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Turning off clipping lets word views draw outside the bounds of their line.
            layout.setClipChildren(false);
            // The line is added before buildLayout fills it, so it stays in the row even if
            // building throws.
            holder.arabicLayout.addView(layout, lp);
            // A ReaderException in one group is logged with the chapter title and verse number.
            // The loop then goes on to the next group, so one bad group does not drop the whole
            // verse.
            try {
                customViews.addAll(WordLayoutBuilder.buildLayout(layout, wordGroup, context, null));
            } catch (ReaderException e) {
                Log.e("VerseListAdapter", "Misplaced harakah in Chapter: " + verse.getChapter().getTitle() + " Ayaah: " + verse.getVerseNumber() + "");
                e.printStackTrace();
            }
        }

        // "English" shows the English translation and "Urdu" the Urdu one. Other selections leave
        // the text unchanged.
        if (ReaderSettings.translationType.equals("English"))
            holder.translationView.setText(verse.getEnglishTranslation());
        else if (ReaderSettings.translationType.equals("Urdu"))
            holder.translationView.setText(verse.getUrduTranslation());

        // The reference block is added only for a non-null, non-empty special text. Under "None"
        // its margins are set to zero.
        if (verse.getSpecialText() != null && !verse.getSpecialText().equals("")) {
            // The reference block is inflated fresh on each call and appended after all word
            // lines.
            FrameLayout references = (FrameLayout) inflater.inflate(R.layout.reference_text_veiw_frame_layout, null);
            TextView textView = (TextView) references.findViewById(R.id.reference_textView);
            textView.setText(verse.getSpecialText());
            if(ReaderSettings.translationType.equals("None")){
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                // The params object is changed in place before the view is added, so the zero
                // margins take effect when the block is laid out.
                marginLayoutParams.setMargins(0, 0, 0, 0);
            }
            holder.arabicLayout.addView(references);
        }

        // A new listener is set on each call so that a recycled row reports its current index and
        // not the one it had before.
        convertView.setOnClickListener(new VerseClickListener(this,index));

        return convertView;
    }

}
