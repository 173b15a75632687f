package kz.selrerex;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings of the game against the engine, opened from MainActivity's menu.
 */
public class mSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.mpref_general);
    }
}
