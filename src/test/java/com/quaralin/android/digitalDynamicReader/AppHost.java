/*
 * Starts the app under Robolectric as if in a new process. start nulls the reference-typed statics
 * of the app's singleton holders and starts the licence server once. It then registers a playing
 * length for each raw audio resource with ShadowMediaPlayer, builds the activity through its whole
 * setup and idles the main looper. idle, advance and idleUntil run the looper with real sleeps in
 * between, so that background threads can post their results. menuRow, menuPosition and card find
 * views by their text, so tests can click them as a person would.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;

import com.quaralin.android.digitalDynamicReader.content.ChapterRegistry;
import com.quaralin.android.digitalDynamicReader.content.FavouritesStore;
import com.quaralin.android.digitalDynamicReader.factory.AudioPlayerFactory;
import com.quaralin.android.digitalDynamicReader.playback.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.playback.ContinuousAudioPlayer;
import com.quaralin.android.digitalDynamicReader.playback.LicenseApiManager;
import com.quaralin.android.digitalDynamicReader.playback.LicenseUpgradeDialog;
import com.quaralin.android.digitalDynamicReader.playback.ReminderManager;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the device and the process give the app here: a fresh process (the app's singletons
 * cleared), the licence server stand-in, the decoder's media info, and a started activity.
 */
public class AppHost {

    /**
     * The folder whose path is passed to the licence server. Tests put audio files here, and
     * LicenceTest empties it after each test. It is null until the first start in this class
     * loader, which is also when the server check runs.
     */
    static File audioFolder;

    static ActivityController<DigitalDynamicReaderActivity> start() throws Exception {
        // Setting each static to null makes the next getInstance or lazy check build fresh state,
        // so one test's singletons are not seen by the next. Finals and primitives are left alone
        // because Field.set cannot write a static final field or put null into a primitive.
        for (Class<?> c : new Class<?>[]{ChapterRegistry.class, FavouritesStore.class, AudioPlayerFactory.class,
                LicenseApiManager.class, LicenseUpgradeDialog.class, AppUtils.class, ReminderManager.class,
                DigitalDynamicReaderActivity.class, AudioPlayer.class, ContinuousAudioPlayer.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        if (audioFolder == null) {
            audioFolder = new File("target/stand-in-audio");
            audioFolder.mkdirs();
            startLicenceServer(ProjectProperties.getProperty(context, "restAPIRoot"));
        }
        // Robolectric's player needs media info for each data source it is given. Each resource's
        // bytes are read and registered under the android.resource URI built from the context's
        // package name and the numeric id.
        for (String name : new String[]{"ddr_recitation_1", "ddr_recitation_2", "audio_ddr_1_1", "audio_ddr_1_2",
                "audio_ddr_1_3", "audio_ddr_2_1", "audio_ddr_2_2", "audio_ddr_2_3", "audio_ddr_2_4"}) {
            int id = AppUtils.getResourceId(context, name, "raw");
            InputStream in = context.getResources().openRawResource(id);
            addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id), in.readAllBytes());
        }
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<DigitalDynamicReaderActivity> controller =
                Robolectric.buildActivity(DigitalDynamicReaderActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Starts the stand-in from stubs/ in a process of its own, unless a test in another Robolectric
     * sandbox of this run already did, and waits until it answers.
     */
    static void startLicenceServer(String root) throws Exception {
        // A server that already answers the ping is reused, so a second sandbox does not try to
        // start another one on the same port.
        if (!answers(root + "/ping")) {
            // Runs the server's single Java source file with the JDK running the tests. It passes
            // the port taken from the API root and the audio folder, and writes all of the
            // server's output to a log file.
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/licence-server/licenceserver/LicenseServer.java",
                    String.valueOf(Uri.parse(root).getPort()), audioFolder.getPath())
                    .redirectErrorStream(true).redirectOutput(new File("target/licence-server.log")).start();
            // The child process is destroyed when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls up to 100 times at 100 ms, about ten seconds. If the server never answers,
            // this returns without error and later requests fail instead.
            for (int i = 0; i < 100 && !answers(root + "/ping"); i++) {
                Thread.sleep(100);
            }
        }
    }

    static boolean answers(String url) {
        try {
            // Any status other than 200 counts as no answer, and a refused connection raises an
            // IOException, which also gives false.
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The decoder's part: a WAV file's length from its header.
     */
    static void addMediaInfo(DataSource source, byte[] wav) {
        // WAV header fields are little-endian, and in the canonical 44-byte header the byte rate
        // sits at offset 28.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int bytesPerSecond = header.getInt(28);
        // Everything after the 44-byte header counts as audio. For example, 88244 bytes at 44100
        // bytes per second give 88200 * 1000 / 44100 = 2000 ms. The long multiply keeps large
        // files from overflowing int.
        int millis = (int) ((wav.length - 44) * 1000L / bytesPerSecond);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    static void idle() throws InterruptedException {
        // The condition never holds, so all ten rounds run: ten looper idles with 50 ms sleeps
        // between them.
        idleUntil(() -> false, 10);
    }

    /**
     * Moves the clock on, giving the players' timer threads time to post their ticks.
     */
    static void advance(long millis) throws InterruptedException {
        // Steps of at most 100 ms, so 250 ms goes as 100, 100 and 50. After each step, the 120 ms
        // real sleep lets the timer threads post, and the second idle runs what they posted.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
            Thread.sleep(120);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The first menu row that shows the text, or that holds a view with the id.
     */
    static View menuRow(Object textOrId) {
        int position = menuPosition(textOrId);
        // getView with no convertView and no parent builds a fresh row each call. The row is not
        // attached to the list, but its click listeners are the adapter's real ones.
        return position < 0 ? null : DigitalDynamicReaderActivity.menuAdapter.getView(position, null, null);
    }

    /**
     * The position of that row, or -1.
     */
    static int menuPosition(Object textOrId) {
        for (int i = 0; i < DigitalDynamicReaderActivity.menuAdapter.getCount(); i++) {
            View row = DigitalDynamicReaderActivity.menuAdapter.getView(i, null, null);
            ArrayList<String> texts = new ArrayList<>();
            AppStartTest.collect(row, texts);
            // An Integer never equals a collected String, so an id only matches through
            // findViewById. A String must equal a visible text exactly.
            if (texts.contains(textOrId) || (textOrId instanceof Integer && row.findViewById((Integer) textOrId) != null)) {
                return i;
            }
        }
        return -1;
    }

    static View card(String title) {
        // Needs ReaderFragment.activity, which is set when the reader's view is created. Matching
        // is on the card's exact title, and the first match wins.
        ViewGroup cards = (ViewGroup) ReaderFragment.activity.findViewById(R.id.cards);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i)).getText().toString().equals(title)) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Runs the main looper, giving the network threads time, until the condition holds.
     */
    static boolean idleUntil(BooleanSupplier condition, int rounds) throws InterruptedException {
        // Idles before each check so the condition sees what was just run. With 400 rounds the
        // wait is at most about 20 seconds of sleep, and it returns false if the condition never
        // held.
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
