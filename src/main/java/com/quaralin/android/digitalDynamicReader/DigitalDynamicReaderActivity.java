/*
 * Hosts the reader screen, with a left-side sliding settings menu built from static state.
 * onCreate loads saved preferences into ReaderSettings and reconciles the reminder alarm with
 * them. It then sets up the sliding menu, parses the content XML, loads favourites, builds the
 * menu and starts a license check. That check runs as a callback chain: onSuccess2 asks whether
 * the device is registered, and the answer arrives in onRegistered or onFailure, which update the
 * license fields and refresh the menu. onPause writes the same ReaderSettings fields back under
 * the keys onCreate read, and saves favourites. The static slidingMenu, settingsList and
 * menuAdapter are only usable once onCreate has created them.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.settings.FontSizeItem;
import com.quaralin.android.digitalDynamicReader.settings.HeaderItem;
import com.quaralin.android.digitalDynamicReader.settings.ImageTextMenuItem;
import com.quaralin.android.digitalDynamicReader.settings.LicenseKeyItem;
import com.quaralin.android.digitalDynamicReader.settings.LogoItem;
import com.quaralin.android.digitalDynamicReader.settings.MultiSelectionItem;
import com.quaralin.android.digitalDynamicReader.settings.ReminderTextItem;
import com.quaralin.android.digitalDynamicReader.settings.ReminderToggleItem;
import com.quaralin.android.digitalDynamicReader.settings.SettingsAdapter;
import com.quaralin.android.digitalDynamicReader.settings.ShareItem;
import com.quaralin.android.digitalDynamicReader.content.Chapter;
import com.quaralin.android.digitalDynamicReader.content.ChapterRegistry;
import com.quaralin.android.digitalDynamicReader.content.FavouritesStore;
import com.quaralin.android.digitalDynamicReader.content.Verse;
import com.quaralin.android.digitalDynamicReader.playback.LicenseApiManager;
import com.quaralin.android.digitalDynamicReader.playback.LicenseCheckListener;
import com.quaralin.android.digitalDynamicReader.playback.LicenseStatusListener;
import com.quaralin.android.digitalDynamicReader.playback.LicenseUpgradeDialog;
import com.quaralin.android.digitalDynamicReader.playback.ReminderManager;
import com.quaralin.android.digitalDynamicReader.util.AppUtils;
import com.quaralin.android.digitalDynamicReader.util.GlyphResources;
import com.quaralin.android.digitalDynamicReader.util.ProjectProperties;
import com.quaralin.android.digitalDynamicReader.util.QuranXmlParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both stages of the license check: the API availability callbacks and the registration
 * callbacks.
 */
public class DigitalDynamicReaderActivity extends SingleFragmentActivity
        implements LicenseCheckListener, LicenseStatusListener {

    /**
     * Static so that the static buildMenu and toggleSlidingMenu can reach the menu. It is replaced
     * on each onCreate.
     */
    private static SlidingMenu slidingMenu;
    /**
     * Inflated in onCreate. buildMenu sets its adapter, so buildMenu must not run before onCreate
     * has assigned this.
     */
    private static SettingsListView settingsList;
    /**
     * Created once by the first buildMenu call and then reused. Later calls only replace its
     * items.
     */
    static SettingsAdapter menuAdapter = null;
    static String LOG_TAG = "DigitalDynamicReaderActivity";

    /**
     * Rebuilds the whole settings list from the current ReaderSettings values and project
     * properties, then attaches the adapter to settingsList. Callers that change those values call
     * it again so that headers, options and selections match.
     */
    public static void buildMenu(Context c) {
        if (menuAdapter == null)
            menuAdapter = new SettingsAdapter(c);

        ArrayList items = new ArrayList<>();

        // The purchase entry appears only when notifications are enabled and LicenseUpgradeDialog
        // reports a free version. Every other case shows the license key entry, so a registered
        // device (notificationsEnabled set false in onRegistered) always gets the license entry.
        if (ReaderSettings.notificationsEnabled
                && LicenseUpgradeDialog.getInstance(c).isFreeVersion()) {
            items.add(new HeaderItem("MARKET"));
            items.add(new ImageTextMenuItem(c,
                    ProjectProperties.getProperty(c, "productPurchaseLink"),
                    R.drawable.ic_cart,
                    c.getString(R.string.purchase_full_version)));
        } else {
            items.add(new HeaderItem("LICENSE"));
            items.add(new LicenseKeyItem(c));
        }

        items.add(new HeaderItem("TRANSLATION"));
        // The Urdu option exists only when the hasUrduTranslation property parses as true. Any
        // other value, including a missing one, gives just None and English.
        String[] translations = Boolean.valueOf(ProjectProperties.getProperty(c, "hasUrduTranslation")) ?
                new String[]{
                        "None",
                        "English",
                        "Urdu"
                }
                :
                new String[]{
                        "None",
                        "English"
                };

        ArrayList<String> translationOptions =
                new ArrayList<>(Arrays.asList(translations));

        // The current translationType is passed as the selected option. It is read from
        // preferences with a default of None.
        items.add(new MultiSelectionItem(c, translationOptions,
                ReaderSettings.translationType,
                new TranslationListener(c)));

        items.add(new HeaderItem("FONT SIZE"));

        items.add(new FontSizeItem(c, "Allah", "English"));

        if (Boolean.valueOf(ProjectProperties.getProperty(c, "hasUrduTranslation")))
            items.add(new FontSizeItem(c, c.getString(R.string.parwardegar), "Urdu"));

        items.add(new HeaderItem("AUDIO PLAYBACK"));

        // Continuous takes precedence over repeat. For example, continuousMode true with
        // repeatMode true shows Continuous, and both false shows Single verse.
        String selected = ReaderSettings.continuousMode ?
                c.getString(R.string.continuous) :
                ReaderSettings.repeatMode ?
                        c.getString(R.string.repeat) :
                        c.getString(R.string.single_verse);

        ArrayList<String> options = new ArrayList<>(Arrays.asList(
                new String[]{
                        c.getString(R.string.single_verse),
                        c.getString(R.string.continuous),
                        c.getString(R.string.repeat)
                }));

        items.add(new MultiSelectionItem(c, options, selected,
                new ReadingModeListener(c)));

        items.add(new HeaderItem("REMINDER"));
        items.add(new ReminderToggleItem(c, menuAdapter));
        items.add(new ReminderTextItem(c));

        items.add(new HeaderItem("ABOUT US"));
        items.add(new LogoItem());
        items.add(new ShareItem(c));

        // Set in onCreate with any .debug or .release suffix removed, so the rating link opens the
        // store listing for the store package rather than the build variant.
        String packageName = ReaderSettings.storePackageName;

        items.add(new ImageTextMenuItem(c, "market://details?id=" + packageName,
                R.drawable.ic_rate,
                c.getString(R.string.rate_this_app)));
        items.add(new ImageTextMenuItem(c, "http://www.publisher.example",
                R.drawable.ic_website,
                c.getString(R.string.website)));
        items.add(new ImageTextMenuItem(c, "mailto:support@publisher.example",
                R.drawable.ic_email,
                c.getString(R.string.contact_us)));
        items.add(new ImageTextMenuItem(c, "http://www.twitter.com/examplepublisher",
                R.drawable.ic_twitter,
                c.getString(R.string.follow_us)));

        // Chooses an app deep link when AppUtils.isFacebookInstalled reports the app present, and
        // the equivalent web page otherwise. Both entries use the same icon and label.
        if (AppUtils.isFacebookInstalled(c))
            items.add(new ImageTextMenuItem(c, "fb://page/000000000000000",
                    R.drawable.ic_facebook,
                    c.getString(R.string.like_us)));
        else
            items.add(new ImageTextMenuItem(c, "http://www.facebook.com/examplepublisher",
                    R.drawable.ic_facebook,
                    c.getString(R.string.like_us)));

        // setItems replaces the list. The adapter is then set again on settingsList, which must
        // already be inflated.
        menuAdapter.setItems(items);
        settingsList.setAdapter(menuAdapter);
    }

    /**
     * Requires onCreate to have created slidingMenu. It is callable statically from other classes.
     */
    public static void toggleSlidingMenu() {
        slidingMenu.toggle();
    }

    /**
     * The license API could not be reached. This is only logged, and license fields and the menu
     * stay as they were.
     */
    @Override
    public void onFailure2(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.d(LOG_TAG, "onAPIConnectionNotAvailable");
    }

    @Override
    public void onNetworkUnavailable() {
        Log.d(LOG_TAG, "onInternetConnectionNotAvailable");
    }

    /**
     * Only status 417 is acted on. Any other status falls out of the switch with no change.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {

        String licenseMessage;
        switch (statusCode) {

            case 417:
                try {
                    // The response body is taken as the server's message. If UTF-8 were
                    // unsupported, a fixed message is used instead, so licenseMessage is always
                    // set before the contains check.
                    licenseMessage = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    licenseMessage = "This device is not registered";
                }
                String notRegisteredMessage =
                        "Please contact support@publisher.example";

                // The dialog is shown only when the body contains the contact sentence. Every 417
                // still clears the stored credentials below.
                if (licenseMessage.contains(notRegisteredMessage)) {
                    String title = "Not registered";
                    AppUtils.showMessage(title, licenseMessage, this);
                }

                Log.d(LOG_TAG, "This device is not registered");
                // Emptied credentials are written to preferences on the next onPause, so the
                // device is treated as unregistered on the next start too.
                ReaderSettings.licenseEmail = "";
                ReaderSettings.licenseKey = "";
                menuAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * The API is reachable, so registration is checked next with this activity as the listener.
     * Its result arrives in onRegistered or onFailure.
     */
    @Override
    public void onSuccess2(String response) {
        Log.d(LOG_TAG, "onConnectionAvailable");
        LicenseApiManager.getInstance(this).checkRegistered(this);
    }

    /**
     * Expects a JSON object with string fields key and email. Both are copied into ReaderSettings
     * only after both have been read.
     */
    @Override
    public void onRegistered(String response) {

        Log.d(LOG_TAG, "This device is registered with: " + response);

        try {
            JSONObject registrationDetails = new JSONObject(response);
            String key = (String) registrationDetails.get("key");
            String email = (String) registrationDetails.get("email");

            ReaderSettings.licenseEmail = email;
            ReaderSettings.licenseKey = key;
            // Turning notifications off makes buildMenu show the license entry instead of the
            // purchase entry.
            ReaderSettings.notificationsEnabled = false;
            Log.d(LOG_TAG, "This device is registered");

        } catch (JSONException e) {
            e.printStackTrace();

        } finally {
            // Runs whether or not parsing succeeded, so the menu always reflects the current
            // fields.
            buildMenu(this);
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Fragment createFragment() {
        return new ReaderFragment();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        Log.d(LOG_TAG, "Back to square one");
        // Refreshes the menu for any returning result, whatever the request or result codes. This
        // lets changes made in another screen show up.
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu, then closes an open reading view, and only then leaves
        // the activity.
        if (slidingMenu.isMenuShowing())
            slidingMenu.showContent();
        else if (ReaderFragment.isReadingVisible())
            ReaderFragment.closeReading();
        else super.onBackPressed();
    }

    /**
     * The title feature is requested before super.onCreate, because Android only accepts window
     * features before content is added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        //disable title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //enable full screen
        final Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        // Example: "a.b.debug" gives storePackageName "a.b".
        ReaderSettings.packageName = getApplicationContext().getPackageName();
        ReaderSettings.storePackageName = getApplicationContext().getPackageName()
                .replace(".debug", "").replace(".release", "");

        // The default reminder is today at 12:00:00 local time. Milliseconds are kept from the
        // current time, so 09:41:17.250 becomes 12:00:00.250.
        Calendar defaultTime = Calendar.getInstance();
        defaultTime.setTimeInMillis(System.currentTimeMillis());
        defaultTime.set(Calendar.HOUR_OF_DAY, 12);
        defaultTime.set(Calendar.SECOND, 0);
        defaultTime.set(Calendar.MINUTE, 0);

        ReaderSettings.translationType =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("translationType", "None");

        // Preference keys must match the ones onPause writes.
        ReaderSettings.urduTranslationFontSize =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getInt("urduTranslationFontSize", 20);

        ReaderSettings.englishTranslationFontSize =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getInt("englishTranslationFontSize", 20);

        ReaderSettings.repeatMode =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("repeatAudio", false);

        ReaderSettings.continuousMode =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("continuousPlayback", true);

        // The stored value under isGooglePlayVersion is the notification flag that onPause writes.
        // The project property is only the default for a first run.
        ReaderSettings.notificationsEnabled =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("isGooglePlayVersion",
                                Boolean.valueOf(ProjectProperties.getProperty(this,
                                        "isGooglePlayVersion")));

        // The multiplier is stored as a string and parsed back into a double. The default is 1.0.
        ReaderSettings.arabicFontSizeMultiplier =
                Double.parseDouble(
                        PreferenceManager.getDefaultSharedPreferences(this)
                                .getString("arabicFontSizeMultiplier", "1.0"));

        // When the isGooglePlayVersion property is not true, notifications are forced off whatever
        // value was stored.
        if (!Boolean.valueOf(ProjectProperties.getProperty(this, "isGooglePlayVersion")))
            ReaderSettings.notificationsEnabled = false;

        Calendar selectedTime = Calendar.getInstance();
        // A stored reminder time wins. Without one, the noon default computed above is used.
        selectedTime.setTimeInMillis(
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getLong("reminderTime", defaultTime.getTimeInMillis()));

        ReaderSettings.reminderTime = selectedTime;
        ReaderSettings.reminderOn =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("reminderOn", true);

        ReaderSettings.lastReadCardIndex =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getInt("lastReadCardIndex", 0);

        ReaderSettings.lastReadListItemIndex =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getInt("lastReadListItemIndex", 0);

        ReaderSettings.licenseEmail =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("registerationEmail", "");

        ReaderSettings.licenseKey =
                PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("registerationKey", "");

        // The alarm is scheduled only when the reminder is on and not yet scheduled, and cancelled
        // only when it is off but still scheduled. In the other two cases nothing changes.
        if (ReaderSettings.reminderOn && !ReminderManager.isScheduled(this))
            ReminderManager.schedule(this);
        else if (!ReaderSettings.reminderOn && ReminderManager.isScheduled(this))
            ReminderManager.cancel(this);

        slidingMenu = new SlidingMenu(this);

        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        // Sets the offset to 80 pixels, replacing the value taken from the dimension resource set
        // just above.
        slidingMenu.setBehindOffset(80);
        slidingMenu.attachToActivity(this, 1);

        // Inflated with no parent. The sliding menu becomes its container in the next step, and
        // buildMenu later fills it.
        settingsList = (SettingsListView) ((LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.settings_menu_list_view, null, false);

        slidingMenu.setMenu(settingsList);


        //Parse XML
        QuranXmlParser parser = new QuranXmlParser((ProjectProperties.getProperty(
                this, "dataFileName") + ".xml"), this);
        parser.parse();
        // A failure to load favourites is only printed, and startup continues.
        try {
            FavouritesStore.getInstance(this).load(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs only after the preferences are loaded and settingsList exists, because every item
        // reads ReaderSettings.
        buildMenu(this);
        // Starts the license callback chain, which ends in onFailure2, onNetworkUnavailable, or
        // onSuccess2 followed by the registration callbacks.
        LicenseApiManager.getInstance(this).checkApiAvailable(this);

        //identify missing glyph mappings
        ChapterRegistry reg = ChapterRegistry.getInstance(null);
        ArrayList<Chapter> chapters = reg.getChapters();
        Chapter chapter = chapters.get(1);
        ArrayList<Verse> verses = chapter.getVerses();
        for (Verse v : verses) {
            GlyphResources.logMissingMappings(v, this);
            GlyphResources.logMissingDrawables(v, this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only logs. No memory is released here.
        Log.d(LOG_TAG, ">>>>>>>>>>>>>>>>>>>>>>>> PANIC PANIC PANIC - OUT OF MEMORY <<<<<<<<<<<<<<<<<<<<<");
    }

    @Override
    public void onPause() {
        super.onPause();

        //allow the screen to turn off
        final Window w = getWindow();
        // Undoes the keep-screen-on flag that onResume adds.
        w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putString("translationType",
                ReaderSettings.translationType).commit();

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putInt("urduTranslationFontSize",
                ReaderSettings.urduTranslationFontSize).commit();

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putInt("englishTranslationFontSize",
                ReaderSettings.englishTranslationFontSize).commit();

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putBoolean("repeatAudio",
                ReaderSettings.repeatMode).commit();

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putBoolean("continuousPlayback",
                ReaderSettings.continuousMode).commit();

        // The notification flag is persisted under the isGooglePlayVersion key, which is the key
        // onCreate reads it from.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putBoolean("isGooglePlayVersion",
                ReaderSettings.notificationsEnabled).commit();

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putString("arabicFontSizeMultiplier",
                String.valueOf(ReaderSettings.arabicFontSizeMultiplier)).commit();

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putLong("reminderTime",
                ReaderSettings.reminderTime.getTimeInMillis()).commit();

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putBoolean("reminderOn",
                ReaderSettings.reminderOn).commit();


        // Progress is saved only when either index is above zero. A position of card 0, item 0
        // therefore keeps the previously saved position rather than overwriting it.
        if ((ReadingProgress.cardIndex > 0)
                || (ReadingProgress.listItemIndex > 0)) {

            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit().putInt("lastReadCardIndex",
                    ReadingProgress.cardIndex).commit();
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit().putInt("lastReadListItemIndex",
                    ReadingProgress.listItemIndex).commit();
        }

        // Empty values after a 417 failure are persisted here too.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putString("registerationEmail",
                ReaderSettings.licenseEmail).commit();

        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putString("registerationKey",
                ReaderSettings.licenseKey).commit();

        // A failure to save favourites is only printed, and the rest of the pause still completes.
        try {
            FavouritesStore.getInstance(this).save(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fade-in runs one second after resume, posted to a Handler on the thread that called
        // onResume.
        new Handler().postDelayed(new FadeInRunnable(this), 1000);

        // Reopens the reading view from saved state before the screen is kept on.
        ReaderFragment.restoreReading();

        //keep screen on
        final Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
