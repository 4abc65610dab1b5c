/*
 * Shows the general preferences screen from R.xml.pref_general. The preference whose key is the
 * tourKey string starts the tour activity when clicked.
 */
package com.health.healthmobile;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.health.healthmobile.Constants.HealthMobileConstants;

public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);

        final String key = getResources().getString(R.string.tourKey);

        // The key must match a preference in pref_general, otherwise findPreference returns null
        // here.
        getPreferenceManager().findPreference(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent startTour = new Intent(HealthMobileConstants.GeneralConstants.TAKE_A_TOUR_ACTIVITY);
                startActivity(startTour);
                // Returning false reports the click as not handled, so the preference's own click
                // behaviour still runs after the tour starts.
                return false;
            }
        });
    }
}
