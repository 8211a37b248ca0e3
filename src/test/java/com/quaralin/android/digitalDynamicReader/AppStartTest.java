package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.content.ChapterRegistry;
import com.quaralin.android.digitalDynamicReader.util.GlyphResources;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start: the README's start command runs this, prints the screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsWithCardsMenuAndLicenceCheck() throws Exception {
        DigitalDynamicReaderActivity activity = AppHost.start();
        for (Object c : ChapterRegistry.getInstance(null).getChapters()) {
            for (Object v : ((com.quaralin.android.digitalDynamicReader.content.Chapter) c).getVerses()) {
                System.out.println(GlyphResources.splitIntoGlyphNames(((com.quaralin.android.digitalDynamicReader.content.Verse) v).getText(), activity));
            }
        }
        AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 100);
        View root = activity.getWindow().getDecorView();
        ArrayList<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen: " + texts);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + (dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText()));
    }

    static void collect(View view, ArrayList<String> texts) {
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
