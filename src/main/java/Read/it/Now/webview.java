/*
 * Shows the web page of the note whose id is stored in the "last" preference, in a WebView built
 * in code. The database opened in onCreate is closed in onDestroy.
 */
package Read.it.Now;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;

public class webview extends Activity {
	public String url;
	public long id;
	public String last;
	WebView webview;
	private NotesDbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		last = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("last", null);

		// If "last" is missing, Long.valueOf(null) throws NumberFormatException before any note is
		// fetched.
		id = Long.valueOf(last);
		Cursor note = mDbHelper.fetchNote(id);
		startManagingCursor(note);
		url = note.getString(note.getColumnIndexOrThrow("url"));
		webView.loadUrl(url);
		setContentView(webView);

	}

	@Override
	public void onDestroy() {
		mDbHelper.close();
		super.onDestroy();
	}
}
