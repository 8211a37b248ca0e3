package com.quaralin.android.digitalDynamicReader;

/**
 * Build constants. PACKAGE_NAME is the package that holds the app's resources.
 */
public class AppConfig {
    public static final String PACKAGE_NAME = "com.quaralin.android.dalailAlKhairaat";
}
