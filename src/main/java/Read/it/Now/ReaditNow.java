/*
 * Lists the titles of all stored stories and opens the tapped one in the reader. onCreate opens
 * the store and hands a managed cursor from fetchAllNotes to a SimpleCursorAdapter. A tap does not
 * pass the story in the intent. Instead its row id is saved as a string under the shared
 * preference last, which file reads.
 */
package Read.it.Now;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/** The stored stories, listed by title. Tapping one opens it in file. */
public class ReaditNow extends ListActivity {
	private NotesDbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		Cursor notes = mDbHelper.fetchAllNotes();
		startManagingCursor(notes);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
				notes, new String[] { "title" }, new int[] { android.R.id.text1 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
				.putString("last", String.valueOf(id)).commit();
		Intent intent = new Intent(this, file.class);
		startActivity(intent);
	}
}
