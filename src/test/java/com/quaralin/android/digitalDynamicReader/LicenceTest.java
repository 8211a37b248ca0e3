/*
 * Drives the licence key screen and the licensed audio download against the licence server that
 * AppHost starts, plus a local socket server in one test. Each test starts the app afresh through
 * AppHost.start, and openScreen reaches the screen through the menu row's real intent. Files
 * written into AppHost.audioFolder are what the server serves, and clearAudio empties that folder
 * after each test. Dialogs are read back as "title: message" from the latest AlertDialog, so each
 * check must come after the dialog it expects.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.EditText;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.content.ChapterRegistry;
import com.quaralin.android.digitalDynamicReader.playback.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.playback.ContinuousAudioPlayer;
import com.quaralin.android.digitalDynamicReader.util.FileDownloadTask;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The licence key screen against the licence server stand-in, and the licensed audio download.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    DigitalDynamicReaderActivity reader;
    LicenseKeyManagementFragment screen;

    @After
    public void clearAudio() {
        // Runs after every test, so served files from one test never reach the next.
        for (File f : AppHost.audioFolder.listFiles()) {
            f.delete();
        }
    }

    /**
     * Starts the app and waits for its startup licence check to end.
     */
    void startReader() throws Exception {
        reader = AppHost.start().get();
        // Waiting for the startup dialog first means that a later shownMessage reads a dialog the
        // test itself caused, not the startup one.
        AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 400);
    }

    /**
     * Opens the licence screen from the menu's licence row, as a person would.
     */
    void openScreen() throws Exception {
        startReader();
        AppHost.menuRow("License key").performClick();
        // The licence activity is built from the very intent the menu row started for a result, so
        // it gets the same extras.
        Intent intent = shadowOf(reader).getNextStartedActivityForResult().intent;
        LicenseKeyManagementActivity activity = Robolectric.buildActivity(LicenseKeyManagementActivity.class, intent).setup().get();
        screen = (LicenseKeyManagementFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    void fill(String email, String key) {
        ((EditText) screen.getView().findViewById(R.id.email_address_editText)).setText(email);
        ((EditText) screen.getView().findViewById(R.id.key_editText)).setText(key);
    }

    static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    @Test
    public void screenChecksInputAndShowsTheServersRefusal() throws Exception {
        openScreen();
        // The register button only becomes enabled once the screen's connectivity check has
        // finished.
        assertTrue(AppHost.idleUntil(() -> screen.getView().findViewById(R.id.register_button).isEnabled(), 400));

        // A whitespace-only key is refused on the device: the dialog shows and no progress dialog
        // was ever created, so nothing was sent.
        fill("reader@example.com", "  ");
        screen.getView().findViewById(R.id.register_button).performClick();
        assertTrue(shownMessage().startsWith("Invalid Key"));
        assertNull(screen.progressDialog);

        // The email check also guards the unregister-all-devices button.
        fill("not-an-email", "K-1");
        screen.getView().findViewById(R.id.unregister_all_devices_button).performClick();
        assertTrue(shownMessage().startsWith("Invalid Email Address"));
        assertNull(screen.progressDialog);

        fill("reader@example.com", "K-1");
        screen.getView().findViewById(R.id.register_button).performClick();
        // Valid input reaches the server, and progressDialog goes back to null when the answer
        // arrives. The server's refusal names both the key and the email.
        assertTrue(AppHost.idleUntil(() -> screen.progressDialog == null, 400));
        assertEquals("Error: The key K-1 for reader@example.com could not be registered. Please contact support@publisher.example",
                shownMessage());
        assertEquals("", ReaderSettings.licenseKey);
    }

    @Test
    public void withoutNetworkTheScreenSaysSoAndLocks() throws Exception {
        reader = AppHost.start().get();
        ConnectivityManager cm = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail. Here the screen is built
        // without the menu's intent.
        shadowOf(cm).setActiveNetworkInfo(null);
        LicenseKeyManagementActivity activity = Robolectric.buildActivity(LicenseKeyManagementActivity.class).setup().get();
        screen = (LicenseKeyManagementFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shownMessage().startsWith("Internet not available"));
        assertFalse(screen.getView().findViewById(R.id.register_button).isEnabled());
    }

    @Test
    public void cancellingTheConnectivityCheckClosesTheScreen() throws Exception {
        openScreen();
        assertTrue(AppHost.idleUntil(() -> screen.progressDialog == null, 400));
        // A second check is started and its progress dialog is cancelled before the answer comes,
        // which finishes the activity.
        screen.checkConnectivity();
        screen.progressDialog.cancel();
        AppHost.idle();
        assertTrue(screen.getActivity().isFinishing());
    }

    @Test
    public void purchaseAndShareOpenTheLink() throws Exception {
        openScreen();
        screen.getView().findViewById(R.id.purchase_button).performClick();
        // The purchase button starts a view intent on the purchase link. Sharing wraps a send
        // intent in a chooser and carries the link in EXTRA_TEXT.
        Intent purchase = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals("http://www.publisher.example/purchase", purchase.getDataString());
        screen.getView().findViewById(R.id.share_purchase_link_button).performClick();
        Intent chooser = shadowOf(screen.getActivity()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.publisher.example/purchase"));
    }

    @Test
    public void behindTheCheckRegisteredAndUnregisteredStates() throws Exception {
        openScreen();
        AppHost.idle();
        // Calls onRegistered directly with the server's JSON, without going through the server.
        // The menu's licence row then reads as registered, and a refresh locks the key field.
        reader.onRegistered("{\"key\":\"K-9\",\"email\":\"reader@example.com\"}");
        assertTrue(ReaderTest.texts(AppHost.menuRow("License key")).contains("This device is registered"));
        screen.refreshView();
        assertFalse(screen.getView().findViewById(R.id.key_editText).isEnabled());

        // onUnregistered clears the stored key, shows its dialog and unlocks the field again.
        screen.onUnregistered("done");
        assertEquals("", ReaderSettings.licenseKey);
        assertTrue(shownMessage().startsWith("Unregistered"));
        assertTrue(screen.getView().findViewById(R.id.key_editText).isEnabled());
    }

    @Test
    public void licensedDownloadStoresAChaptersVerseFiles() throws Exception {
        startReader();
        // The chapter card must be open, because the player only plays a verse whose row the
        // reader fragment has.
        AppHost.card("First Light").performClick();
        AppHost.idle();
        ContinuousAudioPlayer player = new ContinuousAudioPlayer();
        player.setVerseListener((ReaderFragment) reader.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        for (int verse = 1; verse <= 3; verse++) {
            // Three 4-byte verse files are placed in the served folder; the 4-byte length read
            // later shows the downloaded copy matches.
            Files.write(new File(AppHost.audioFolder, "audio_ddr_1_" + verse + ".mp3").toPath(), new byte[]{1, 2, 3, (byte) verse});
        }
        // With a key set, playing a chapter verse first downloads that chapter's verse files.
        ReaderSettings.licenseKey = "K-9";
        player.play(reader, ChapterRegistry.getInstance(null).getChapter(1).getVerse(1), false);
        assertTrue(AppHost.idleUntil(() -> shownMessage().startsWith("Download complete"), 400));
        assertEquals(4, Files.readAllBytes(reader.getFileStreamPath("audio_ddr_1_3.mp3").toPath()).length);
        // The last dialog shown is the completion message, so the progress dialog is the one
        // before it.
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("Completed: 3 of 3 files.", String.valueOf(shadowOf((ProgressDialog) progress).getMessage()));

        // Verse 2 is removed from the server and the local verse 1 is deleted, so playing
        // downloads again. The failed download leaves neither verse 1 nor verse 3 behind.
        new File(AppHost.audioFolder, "audio_ddr_1_2.mp3").delete();
        reader.deleteFile("audio_ddr_1_1.mp3");
        player.play(reader, ChapterRegistry.getInstance(null).getChapter(1).getVerse(1), false);
        assertTrue(AppHost.idleUntil(() -> shownMessage().startsWith("Error"), 400));
        assertFalse(reader.getFileStreamPath("audio_ddr_1_1.mp3").exists());
        assertFalse(reader.getFileStreamPath("audio_ddr_1_3.mp3").exists());

        // Offline, a missing verse file leaves the chapter's other files in place.
        Files.write(reader.getFileStreamPath("audio_ddr_1_2.mp3").toPath(), new byte[]{1});
        // Verse 2 is now on the device and the others are not. With no network, the player reports
        // that and keeps the existing file.
        shadowOf((ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        player.play(reader, ChapterRegistry.getInstance(null).getChapter(1).getVerse(1), false);
        assertTrue(shownMessage().startsWith("Internet not available"));
        assertTrue(reader.getFileStreamPath("audio_ddr_1_2.mp3").exists());
    }

    @Test
    public void cancellingADownloadDeletesItsFilesAndFetchesNoMore() throws Exception {
        startReader();
        // A local copy of verse 1 exists before the download; the check afterwards shows that
        // cancelling removes it too.
        Files.write(reader.getFileStreamPath("audio_ddr_2_1.mp3").toPath(), new byte[]{1});
        // A server that sends half of each file, and the rest once the dialog has been cancelled.
        try (ServerSocket server = new ServerSocket(0)) {
            CountDownLatch cancelled = new CountDownLatch(1);
            AtomicInteger requests = new AtomicInteger();
            // Each connection gets the headers and the first 4 of 8 bytes, then blocks on the
            // latch before sending the rest.
            Thread serving = new Thread(() -> {
                try {
                    while (true) {
                        Socket client = server.accept();
                        requests.incrementAndGet();
                        client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 8\r\n\r\n1234".getBytes());
                        cancelled.await();
                        client.getOutputStream().write("5678".getBytes());
                        client.close();
                    }
                } catch (Exception closed) {
                }
            });
            serving.setDaemon(true);
            serving.start();
            String url = "http://localhost:" + server.getLocalPort() + "/audio/";
            // The callback fails the test if the task reports any result, so a cancelled download
            // must report nothing.
            FileDownloadTask task = new FileDownloadTask(reader, new String[]{"audio_ddr_2_1.mp3", "audio_ddr_2_2.mp3"},
                    result -> fail("reported " + result));
            task.execute(url + "ddr_2_1.mp3", url + "ddr_2_2.mp3");
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            // The test waits until the dialog shows 50, while the first response is held at its
            // midpoint.
            assertTrue(AppHost.idleUntil(() -> progress.getProgress() == 50, 400));
            progress.cancel();
            AppHost.idle();
            // The server is released only after the cancel, so the task's read can end and the
            // task can finish.
            cancelled.countDown();
            assertTrue(AppHost.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED, 400));
            assertFalse(reader.getFileStreamPath("audio_ddr_2_1.mp3").exists());
            assertFalse(reader.getFileStreamPath("audio_ddr_2_2.mp3").exists());
            // One request means the second file was never fetched after the cancel.
            assertEquals(1, requests.get());
            assertFalse(progress.isShowing());
        }
    }

    @Test
    public void licensedChapterAudioReportsAMissingFile() throws Exception {
        startReader();
        AppHost.card("First Light").performClick();
        AppHost.idle();
        ReaderSettings.licenseKey = "K-9";
        // The single-file AudioPlayer with a key set asks for the chapter recitation, which the
        // server folder does not have. It reports an error and leaves no local file.
        new AudioPlayer().play(reader, ChapterRegistry.getInstance(null).getChapter(1).getVerse(1), false);
        assertTrue(AppHost.idleUntil(() -> shownMessage().startsWith("Error"), 400));
        assertFalse(reader.getFileStreamPath("recitation_1.mp3").exists());
    }
}
