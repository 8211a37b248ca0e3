/*
 * Schedules and cancels a daily repeating wake-up alarm that starts ReminderService, enables the
 * boot receiver only while the reminder is on, and updates ReaderSettings.reminderTime and
 * reminderOn in place. The alarm manager and pending intent are kept in static fields for cancel
 * to reuse.
 */
package com.quaralin.android.digitalDynamicReader.playback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.BootReceiver;
import com.quaralin.android.digitalDynamicReader.ReaderSettings;
import com.quaralin.android.digitalDynamicReader.services.ReminderService;

import java.util.Calendar;

public class ReminderManager {

	private static AlarmManager alarmManager;
	private static PendingIntent reminderIntent;

	public static void schedule(Context context) {

		reminderIntent = PendingIntent.getService(context, 0, new Intent(context, ReminderService.class), 0);

		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Set the alarm to trigger daily
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());

		// Load the stored reminder time if timer time has not been set
		if (ReaderSettings.reminderTime == null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, 12);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);

			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			Calendar storedTime = Calendar.getInstance();
			storedTime.setTimeInMillis(sharedPrefs.getLong("reminderTime", calendar.getTimeInMillis()));

			ReaderSettings.reminderTime = storedTime;
		}

		// Add days until the selected time is no longer in the past
		while (ReaderSettings.reminderTime.getTimeInMillis() < now.getTimeInMillis()) {
			ReaderSettings.reminderTime.add(Calendar.DATE, 1);
		}

		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, ReaderSettings.reminderTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminderIntent);

		ComponentName receiver = new ComponentName(context, BootReceiver.class);
		PackageManager pm = context.getPackageManager();
		// The boot receiver is enabled here and disabled in cancel, so its state follows whether a
		// reminder is on.
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

		ReaderSettings.reminderOn = true;

		Log.d("ReminderManager", "Alaram service is: " + isScheduled(context));
	}

	public static boolean isScheduled(Context context) {
		Intent intent = new Intent(context, ReminderService.class);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null;
	}

	public static void cancel(Context context) {
		// The static fields are null if schedule has not run in this process. The rebuilt intent
		// matches the scheduled one because every method uses request code 0 and the same service
		// intent.
		if (reminderIntent == null) {
			reminderIntent = PendingIntent.getService(context, 0, new Intent(context, ReminderService.class), 0);
		}

		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}

		alarmManager.cancel(reminderIntent);
		// Cancelling the pending intent itself, not only the alarm, makes isScheduled report false
		// afterwards.
		reminderIntent.cancel();

		ComponentName receiver = new ComponentName(context, BootReceiver.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		ReaderSettings.reminderOn = false;

		Log.d("ReminderManager", "Alaram service is: " + isScheduled(context));
	}
}
