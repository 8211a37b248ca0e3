/*
 * Holds reader and license settings in static fields shared across the app; any class reads or
 * assigns them directly, and nothing here saves or loads them.
 */
package com.quaralin.android.digitalDynamicReader;

import java.util.Calendar;

public class ReaderSettings {

    public static String translationType = "None";
    public static Calendar reminderTime;
    public static boolean notificationsEnabled;
    public static boolean reminderOn;
    /**
     * Null until assigned; the license screen treats "" as unregistered and calls equals on this
     * field, so it must be set before that screen refreshes.
     */
    public static String licenseKey;
    public static String licenseEmail;
    public static int lastReadCardIndex;
    public static int lastReadListItemIndex;
    public static String packageName;
    public static String storePackageName;

    public static int urduTranslationFontSize = 20;
    public static int englishTranslationFontSize = 20;
    public static boolean repeatMode = false;
    /**
     * Continuous is the default reading mode, with repeat mode off.
     */
    public static boolean continuousMode = true;
    public static double arabicFontSizeMultiplier = 1;
}
