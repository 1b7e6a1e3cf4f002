/*
 * Lets the user change the title and text of the story whose row id is under last. onCreate loads
 * that row into the two fields. The save button writes both back with updateNote, which leaves the
 * url as it was, and then finishes. The reader shows again and, as ReaderTest checks, shows the
 * change when it resumes.
 */
package Read.it.Now;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

/** Edits the title and text of the current story, the one whose row id is under "last". */
public class editscreen extends Activity {
	EditText Title;
	EditText Text;
	public long id;
	private NotesDbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		Title = (EditText) findViewById(R.id.title);
		Text = (EditText) findViewById(R.id.body);
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		id = Long.valueOf(PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("last", null));
		Cursor note = mDbHelper.fetchNote(id);
		startManagingCursor(note);
		Title.setText(note.getString(note.getColumnIndexOrThrow("title")));
		Text.setText(note.getString(note.getColumnIndexOrThrow("text")));
	}

	// Save, named by the layout's android:onClick.
	public void onClick(View v) {
		mDbHelper.updateNote(id, Title.getText().toString(), Text.getText().toString());
		finish();
	}
}
