/*
 * Shows the settings screen from R.xml.preferences. Chosen values go into the default shared
 * preferences, which the reader applies when it resumes.
 */
package Read.it.Now;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Settings: the colours and text size that file.checkPref applies. */
public class preference extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
