package com.quaralin.android.digitalDynamicReader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.quaralin.android.dalailAlKhairaat.R;

/**
 * This is a base class for all Activities which are single fragment based.
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

    /**
     * This is the Fragment that will be placed in the activity.
     *
     * @return fragment that will be used for the content.
     */
    protected abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the container may already hold a restored fragment. Creating one only
        // when none is found avoids adding a second copy.
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }
}
