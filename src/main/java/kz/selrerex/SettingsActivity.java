package kz.selrerex;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings of the puzzles, opened from TaskActivity's menu.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
    }
}
