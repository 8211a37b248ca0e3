package com.quaralin.android.digitalDynamicReader;

import java.util.Calendar;

/**
 * Shared mutable state held in static fields, read and written directly from several classes.
 */
public class ReaderSettings {

    public static String selectedItem = "None";
    public static Calendar selectedTime;
    public static boolean notificationsEnabled;
    public static boolean timeSet;
    /**
     * Starts unset; refreshView calls equals on it, so it must hold a value before that runs.
     */
    public static String licenseKey;
    public static String licenseEmail;
    public static int startCount;
    public static int endCount;
    public static String storedValueOne;
    public static String storedValueTwo;

    public static int verseFontSize = 20;
    public static int translationFontSize = 20;
    public static boolean rangeMode = false;
    /**
     * Continuous is the default reading mode, with range mode off.
     */
    public static boolean continuousMode = true;
    public static double playbackSpeed = 1;
}
