/*
 * Shows the keyboard's settings screen, built from the ime_preferences XML, and always adds the
 * no-headers extra so the preference list appears without a header pane.
 */
package com.wellavio.keyboard.free.theme.pro.skin;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class LandImePreferences extends PreferenceActivity  {
	@Override
	public Intent getIntent() {
		// The incoming intent is copied before adding the extra, so the intent returned by the
		// superclass is left unchanged.
		final Intent modIntent = new Intent(super.getIntent());
		modIntent.putExtra(EXTRA_NO_HEADERS, true);
		return modIntent;
	}

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.ime_preferences);
        setTitle(R.string.settings_name);       
    }
}
