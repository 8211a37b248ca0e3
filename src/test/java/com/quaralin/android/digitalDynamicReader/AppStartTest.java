/*
 * Starts the app with one saved favourite, waits for the startup licence dialog, and records the
 * screen: its visible texts are printed, and a screenshot rendered by Robolectric's native
 * graphics is saved. It then checks the chapter and favourites cards, every menu row's text, the
 * refusal dialog, and that no licence key or email was stored. collect is the depth-first text
 * gatherer that AppHost.menuPosition also uses.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.content.ChapterRegistry;
import com.quaralin.android.digitalDynamicReader.content.FavouritesStore;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start. The README's start command runs this: it prints what the screen shows and
 * saves a screenshot in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsWithCardsMenuAndLicenceCheck() throws Exception {
        // Written before start so that FavouritesStore finds the entry when it first loads; one
        // entry matches the size check of 1 below.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("favourite_verses.json", Context.MODE_PRIVATE)) {
            out.write("[{\"chapterNumber\":\"2\",\"verseNumber\":\"3\"}]".getBytes("UTF-8"));
        }
        DigitalDynamicReaderActivity activity = AppHost.start().get();
        // The licence check ends in a dialog. The wait's result is not asserted, so a missing
        // dialog shows up later when shadowOf(dialog) is read.
        AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 400);

        View root = activity.getWindow().getDecorView();
        ArrayList<String> screen = new ArrayList<>();
        collect(root, screen);
        System.out.println("Screen: " + screen);
        // With NATIVE graphics, draw renders real pixels into a bitmap of the decor view's
        // laid-out size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + message);

        assertEquals(2, ChapterRegistry.getInstance(null).getChapters().size());
        assertEquals(1, FavouritesStore.getInstance(activity).getVerses().size());
        assertTrue(screen.containsAll(Arrays.asList("First Light", "Second Path", "Favourites")));

        ArrayList<String> menu = new ArrayList<>();
        // The menu rows are built through the adapter rather than read from the screen, so rows
        // that are not laid out still count.
        for (int i = 0; i < DigitalDynamicReaderActivity.menuAdapter.getCount(); i++) {
            collect(DigitalDynamicReaderActivity.menuAdapter.getView(i, null, null), menu);
        }
        System.out.println("Menu: " + menu);
        assertTrue(menu.containsAll(Arrays.asList("LICENSE", "TRANSLATION", "None", "English", "Urdu", "FONT SIZE",
                "Allah", "پروردگار", "AUDIO PLAYBACK", "REMINDER", "ABOUT US")));

        // With no stored key the server refuses the check, the dialog says so, and the licence
        // fields stay empty strings rather than null.
        assertEquals("Not registered", String.valueOf(shadowOf(dialog).getTitle()));
        assertTrue(message.contains("Please contact support@publisher.example"));
        assertEquals("", ReaderSettings.licenseKey);
        assertEquals("", ReaderSettings.licenseEmail);
    }

    static void collect(View view, ArrayList<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Texts are
        // collected in depth-first order, and buttons and edit fields count because they are
        // TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
