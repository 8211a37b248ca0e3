/*
 * Shows the license key management fragment full screen with no title bar, and keeps the soft
 * keyboard hidden when the screen opens. All window settings are made before super.onCreate.
 */
package com.quaralin.android.digitalDynamicReader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

public class LicenseKeyManagementActivity extends SingleFragmentActivity {

    /**
     * Keeps the fragment returned by createFragment so the activity can refer to it later.
     */
    private LicenseKeyManagementFragment fragment;

    @Override
    protected Fragment createFragment() {
        fragment = new LicenseKeyManagementFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //disable title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //enable full screen
        final Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
    }
}
