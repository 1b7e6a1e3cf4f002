/*
 * Turns the story that splash left in shared preferences into a stored row, then opens it in the
 * reader and finishes, so Back does not come back here.
 */
package Read.it.Now;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Stores the story that splash downloaded (its text under "last", with "Title" and "URL"), puts
 * the new row id under "last" and opens it in file.
 */
public class createnew extends Activity {
	private NotesDbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		long id = mDbHelper.createNote(sp.getString("Title", null),
				sp.getString("last", null), sp.getString("URL", null));
		SharedPreferences.Editor editor = sp.edit();
		// Until now the key last held the story text. Overwriting it with the row id gives file
		// and editscreen what they read, so the commit has to happen before file starts.
		editor.putString("last", String.valueOf(id));
		editor.commit();
		Intent intent = new Intent(this, file.class);
		startActivity(intent);
		finish();
	}
}
