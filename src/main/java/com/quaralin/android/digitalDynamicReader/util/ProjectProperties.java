/*
 * Reads a properties file from the app's raw resources into one static Properties object the first
 * time a key is asked for, and answers later lookups from that cached object.
 */
package com.quaralin.android.digitalDynamicReader.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.quaralin.android.digitalDynamicReader.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class reads the project properties from the raw resource.
 */

public class ProjectProperties {
    private static Properties properties;

    public static String getProperty(Context context, String s) {
        // Loads only while the static cache is unset, so later calls reuse the first load
        // whichever Context they pass.
        if (properties == null) {
            loadProperties(context);
        }

        return properties.getProperty(s);
    }

    private static void loadProperties(Context context) {
        try {
            String rawResName = "shl_project";
            // Looks up the resource by name at run time; an unknown name gives id 0, which
            // openRawResource rejects with NotFoundException.
            int resId = context.getResources().getIdentifier(rawResName, "raw", AppConfig.PACKAGE_NAME);
            InputStream inputStream = context.getResources().openRawResource(resId);

            properties = new Properties();
            properties.load(inputStream);
            inputStream.close();
            Log.d("ProjectProperties", "The properties are now loaded");
            Log.d("ProjectProperties", "properties: " + properties);
        } catch (Resources.NotFoundException e) {
            Log.d("ProjectProperties", "Did not find raw resource: " + e);
        } catch (IOException e) {
            Log.d("ProjectProperties", "Failed to open microlog property file");
        }
    }
}
