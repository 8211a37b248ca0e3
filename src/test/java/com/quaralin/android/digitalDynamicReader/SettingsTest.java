/*
 * Robolectric tests for the settings menu and the daily reminder. Menu rows are reached through
 * AppHost and the static DigitalDynamicReaderActivity.menuAdapter; choices land in static
 * ReaderSettings fields. ReminderManager turns the reminder on by setting a daily repeating alarm
 * aimed at ReminderService and enabling BootReceiver. It turns it off by removing the alarm and
 * disabling the receiver. The shadow AlarmManager, PackageManager, NotificationManager and the
 * activity's started intents show the results.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.quaralin.android.dalailAlKhairaat.R;
import com.quaralin.android.digitalDynamicReader.playback.ReminderManager;
import com.quaralin.android.digitalDynamicReader.services.ReminderService;
import com.quaralin.android.digitalDynamicReader.settings.SettingsAdapter;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The settings menu's rows and the daily reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    ActivityController<DigitalDynamicReaderActivity> app;
    DigitalDynamicReaderActivity activity;

    @Before
    public void startApp() throws Exception {
        app = AppHost.start();
        activity = app.get();
    }

    /**
     * The scheduled alarms as Robolectric's shadow records them; peekNextScheduledAlarm is null
     * when none is set.
     */
    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Whether BootReceiver is enabled, disabled or left at its default state.
     */
    int bootReceiverState() {
        return activity.getPackageManager().getComponentEnabledSetting(new ComponentName(activity, BootReceiver.class));
    }

    /**
     * Finds the menu row by the id of its view and returns the label that shows the reminder time.
     */
    String timeRow() {
        return ((TextView) AppHost.menuRow(R.id.reminder_time_textView).findViewById(R.id.reminder_time_textView)).getText().toString();
    }

    @Test
    public void reminderToggleCancelsAndSchedules() throws Exception {
        // The reminder is on after a fresh start. Turning it off removes the alarm, disables the
        // boot receiver and replaces the time label with "No reminders".
        Switch toggle = (Switch) AppHost.menuRow(R.id.reminder_toggle_switch).findViewById(R.id.reminder_toggle_switch);
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        assertNull(alarms().peekNextScheduledAlarm());
        assertFalse(ReminderManager.isScheduled(activity));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
        assertEquals("No reminders", timeRow());

        // Turning it back on sets a daily repeating alarm whose intent targets ReminderService,
        // enables the receiver and shows the default 12:00 PM.
        toggle.setChecked(true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(ReminderService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        assertEquals("Remind at 12:00 PM", timeRow());
    }

    @Test
    public void pickedTimeMovesTheAlarmAndTheRow() throws Exception {
        // Tapping the time label shows a TimePickerFragment tagged "timePicker"; its callback is
        // invoked directly with no picker view.
        AppHost.menuRow(R.id.reminder_time_textView).findViewById(R.id.reminder_time_textView).performClick();
        AppHost.idle();
        TimePickerFragment picker = (TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("timePicker");
        picker.onTimeSet(null, 7, 30);
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(7, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));
        // Picking 7:30 sets an alarm at 07:30 that is not in the past, shown in 12-hour form as
        // "07:30 AM".
        assertTrue(trigger.getTimeInMillis() >= System.currentTimeMillis());
        assertEquals("Remind at 07:30 AM", timeRow());
    }

    @Test
    public void scheduleMovesAPassedTimeToTomorrow() {
        // A time one hour ago is moved forward by exactly one INTERVAL_DAY, so it fires 23 hours
        // from now; a time one hour ahead is used as it is.
        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.HOUR_OF_DAY, -1);
        long passedAt = passed.getTimeInMillis();
        ReaderSettings.reminderTime = passed;
        ReminderManager.schedule(activity);
        assertEquals(passedAt + AlarmManager.INTERVAL_DAY, alarms().peekNextScheduledAlarm().triggerAtTime);

        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 1);
        ReaderSettings.reminderTime = later;
        ReminderManager.schedule(activity);
        assertEquals(later.getTimeInMillis(), alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void firedAlarmPostsTheNotification() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Firing the alarm only records a service start; the service is then created from that
        // intent to run its work.
        alarms().fireAlarm(alarm);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        ReminderService service = Robolectric.buildService(ReminderService.class, started).create().get();
        // Stopped, so the next day's start creates it again and posts again.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The reminder uses notification id 0, and tapping it opens DigitalDynamicReaderActivity.
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Digital Dynamic Reader", shadowOf(notification).getContentTitle());
        assertEquals("Read Digital Dynamic Reader today", shadowOf(notification).getContentText());
        assertEquals(DigitalDynamicReaderActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void afterABootTheReceiverSchedulesAgain() {
        ReminderManager.cancel(activity);
        assertNull(alarms().peekNextScheduledAlarm());
        // MATCH_DISABLED_COMPONENTS finds the single BOOT_COMPLETED receiver even though cancel
        // has just disabled it.
        assertEquals(1, activity.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED),
                PackageManager.MATCH_DISABLED_COMPONENTS).size());
        // Receiving the boot broadcast schedules the reminder again and turns the receiver back
        // on.
        new BootReceiver().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(ReminderManager.isScheduled(activity));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
    }

    @Test
    public void recycledRowsTakeTheirOwnItem() {
        SettingsAdapter adapter = DigitalDynamicReaderActivity.menuAdapter;
        // Each inner getView call builds one item's row, which is then passed back as the recycled
        // view for another item. The result must bind to its new item: the radio here is labelled
        // "Repeat" and sets repeatMode, and translationType keeps its "None".
        View mode = adapter.getView(AppHost.menuPosition("Repeat"), adapter.getView(AppHost.menuPosition("Urdu"), null, null), null);
        RadioButton repeat = (RadioButton) mode.findViewById(R.id.radio2);
        assertEquals("Repeat", repeat.getText().toString());
        repeat.performClick();
        assertTrue(ReaderSettings.repeatMode);
        assertEquals("None", ReaderSettings.translationType);

        // The slider row for "Allah" is recycled as the row labelled "پروردگار". Progress 8 sets
        // urduTranslationFontSize to 23 and leaves the English size unchanged.
        View urdu = adapter.getView(AppHost.menuPosition("پروردگار"), adapter.getView(AppHost.menuPosition("Allah"), null, null), null);
        SeekBar slider = (SeekBar) urdu.findViewById(R.id.text_font_size_slider_list_item_seekBar);
        int translationSize = ReaderSettings.englishTranslationFontSize;
        slider.setProgress(8);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(23, ReaderSettings.urduTranslationFontSize);
        assertEquals(translationSize, ReaderSettings.englishTranslationFontSize);
    }

    /**
     * Taps the row with the given label and returns the data URI of the activity it started.
     */
    String linkOf(String row) {
        AppHost.menuRow(row).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void menuLinksStartTheirIntents() throws Exception {
        assertEquals("market://details?id=com.quaralin.android.dalailAlKhairaat", linkOf("Rate this app"));
        assertEquals("http://www.publisher.example", linkOf("Website"));
        assertEquals("mailto:support@publisher.example", linkOf("Contact us"));
        assertEquals("http://www.twitter.com/examplepublisher", linkOf("Follow us"));
        assertEquals("http://www.facebook.com/examplepublisher", linkOf("Like us"));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        DigitalDynamicReaderActivity.buildMenu(activity);
        assertEquals("fb://page/000000000000000", linkOf("Like us"));

        AppHost.menuRow("Tell your friends").performClick();
        // "Tell your friends" starts a chooser whose inner intent carries the invite text and the
        // app's share icon as an android.resource stream.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Checkout Digital Dynamic Reader"));
        assertEquals("android.resource://com.quaralin.android.dalailAlKhairaat/" + R.drawable.ic_app_icon_for_share,
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void changedSettingsSurviveAPauseAndANewStart() throws Exception {
        ((RadioButton) AppHost.menuRow("Repeat").findViewById(R.id.radio2)).performClick();
        ((RadioButton) AppHost.menuRow("Urdu").findViewById(R.id.radio2)).performClick();
        ReaderSettings.urduTranslationFontSize = 24;
        // Pausing and stopping keeps the settings. The static fields are then overwritten so the
        // asserts below can only pass if the next start reads them back from storage.
        app.pause().stop();
        ReaderSettings.repeatMode = false;
        ReaderSettings.translationType = "None";
        ReaderSettings.urduTranslationFontSize = 20;

        AppHost.start();
        assertTrue(ReaderSettings.repeatMode);
        // Repeat and continuous are choices in one row, so choosing Repeat leaves continuousMode
        // off, and the restored radio shows Repeat as checked.
        assertFalse(ReaderSettings.continuousMode);
        assertEquals("Urdu", ReaderSettings.translationType);
        assertEquals(24, ReaderSettings.urduTranslationFontSize);
        assertTrue(((RadioButton) AppHost.menuRow("Repeat").findViewById(R.id.radio2)).isChecked());
    }
}
