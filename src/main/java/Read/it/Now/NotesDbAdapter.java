/*
 * Keeps stories in the notes table of the SQLite database data, one row per story with title, text
 * and url. Callers build an adapter and call open() before anything else, because mDb stays null
 * until then, and call close() when done. DatabaseHelper creates the table the first time the
 * database is opened. After that, createNote adds rows, fetchAllNotes lists them, fetchNote reads
 * one and updateNote edits one.
 */
package Read.it.Now;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The story store: one SQLite table of stories, each with a title, its plain text and its url.
 */
public class NotesDbAdapter {
	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE = "notes";
	private static final int DATABASE_VERSION = 1;
	/**
	 * The order matches the table, so index 3 is url. The _id column is the one
	 * SimpleCursorAdapter in ReaditNow needs.
	 */
	private static final String[] COLUMNS = { "_id", "title", "text", "url" };
	private final Context mCtx;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table notes (_id integer primary key autoincrement, "
					+ "title text, text text, url text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public NotesDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public NotesDbAdapter open() {
		mDb = new DatabaseHelper(mCtx).getWritableDatabase();
		return this;
	}

	public void close() {
		mDb.close();
	}

	public long createNote(String title, String text, String url) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("text", text);
		values.put("url", url);
		// Returns the new row id, or -1 if the insert fails.
		return mDb.insert(DATABASE_TABLE, null, values);
	}

	public Cursor fetchAllNotes() {
		// Ordered by _id, so stories come back oldest first.
		return mDb.query(DATABASE_TABLE, COLUMNS, null, null, null, null, "_id");
	}

	/** Returns a cursor already moved to the story's row. */
	public Cursor fetchNote(long rowId) {
		Cursor note = mDb.query(DATABASE_TABLE, COLUMNS, "_id=?",
				new String[] { String.valueOf(rowId) }, null, null, null);
		note.moveToFirst();
		return note;
	}

	public boolean updateNote(long rowId, String title, String text) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("text", text);
		// The url is left as it was stored. Returns true when at least one row matched the id.
		return mDb.update(DATABASE_TABLE, values, "_id=?",
				new String[] { String.valueOf(rowId) }) > 0;
	}
}
