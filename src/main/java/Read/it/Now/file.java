/*
 * Shows one saved story from the notes database, picked by the note id stored in the "last"
 * preference, either as styled text or as its web page, and can read the text aloud with
 * TextToSpeech. onCreate and onResume load the note's title, text and url, and copy the text into
 * Speech for the context menu's Start Reader item to queue. The totext and toweb labels switch
 * between the TextView and the WebView and color the active label cyan. checkPref applies the
 * Color and font preferences to the text view, and the options menu either shares the story link
 * or opens the settings screen.
 */
package Read.it.Now;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

public class file extends Activity implements View.OnClickListener, TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener {
	/**
	 * Menu ids for the options menu (SHARE, SETTINGS) and the text view's context menu (START,
	 * STOP); they must stay distinct because the handlers switch on them.
	 */
	private static final int SHARE_ID = Menu.FIRST;
	private static final int START_ID = Menu.FIRST + 2;
	private static final int STOP_ID = Menu.FIRST + 3;
	private static final int SETTINGS_ID = Menu.FIRST + 4;
	TextView Text = null;
	TextView Title = null;
	View v;
	WebView WEB = null;
	String last;
	/**
	 * Text handed to the speech engine; it is refreshed from the note whenever the note is
	 * reloaded.
	 */
	public String Speech;
	/**
	 * Row id of the displayed note, parsed from "last" in onCreate and in Share, and reused by
	 * onResume and the toweb handler.
	 */
	public long id;
	String Current;
	ScrollView scroll;
	private NotesDbAdapter mDbHelper;
	private TextToSpeech mTts;
	TextView toText;
	TextView toWeb;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full);

		// Fades in from transparent over 350 ms, and setFillAfter keeps the view fully opaque once
		// the animation ends.
		AlphaAnimation fadeIn = new AlphaAnimation((float) 0.0, (float) 1.0);
		fadeIn.setDuration(350);
		fadeIn.setFillAfter(true);
		toText = (TextView) findViewById(R.id.totext);
		toText.setOnClickListener(this);
		toText.setTextColor(Color.CYAN);

		toWeb = (TextView) findViewById(R.id.toweb);
		toWeb.setOnClickListener(this);
		WEB = (WebView) findViewById(R.id.WebView);
		Text = (TextView) findViewById(R.id.Text);
		Typeface font = Typeface.createFromAsset(getAssets(), "Comfortaa-Light.ttf");
		Text.setTypeface(font);
		toText.setTypeface(font);
		toWeb.setTypeface(font);
		Text.setOnClickListener(this);
		Title = (TextView) findViewById(R.id.Title);
		Title.setTypeface(font);
		// The engine starts asynchronously, and onInit is called when it is ready.
		mTts = new TextToSpeech(this, this);
		Text.startAnimation(fadeIn);
		mTts.setSpeechRate((float) 1.0);
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		// Long.valueOf below requires this preference to parse as a long. A non-numeric value
		// throws NumberFormatException before any note is fetched.
		last = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("last", null);
		// Runs before the null check so the text style is applied even when no story is shown.
		checkPref();
		if (last == null) {
			Text.setText("No current Stories available");
			return;
		}

		id = Long.valueOf(last);
		Cursor note = mDbHelper.fetchNote(id);
		// Ties the cursor to the activity lifecycle, so the activity closes and requeries it.
		startManagingCursor(note);
		Title.setText(note.getString(note.getColumnIndexOrThrow("title")));
		Text.setText(note.getString(note.getColumnIndexOrThrow("text")));
		Speech = note.getString(note.getColumnIndexOrThrow("text"));
	}

	@Override
	public void onResume() {
		last = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString("last", null);
		if (last == null) {
			super.onResume();
			return;
		}
		// Uses the id parsed in onCreate rather than parsing "last" again.
		Cursor note = mDbHelper.fetchNote(id);
		startManagingCursor(note);
		// A note without a title shows its url as the title instead.
		if (note.getString(note.getColumnIndexOrThrow("title")) != null)
			Title.setText(note.getString(note.getColumnIndexOrThrow("title")));
		if (note.getString(note.getColumnIndexOrThrow("title")) == null)
			Title.setText(note.getString(note.getColumnIndexOrThrow("url")));
		Text.setText(note.getString(note.getColumnIndexOrThrow("text")));
		Speech = note.getString(note.getColumnIndexOrThrow("text"));
		checkPref();
		String url = note.getString(note.getColumnIndexOrThrow("url"));
		WEB.loadUrl(url);

		super.onResume();

	}

	@Override
	public void onDestroy() {
		// Releases the speech engine and the database connection that onCreate opened.
		mTts.shutdown();
		mDbHelper.close();
		super.onDestroy();
	}

	protected boolean onBackPressed(int keyCode, KeyEvent event) {
		this.finish();
		return true;

	}

	public void checkPref()

	{
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		last = sp.getString("last", null);
		// Both values default to "2". With the defaults the first block sets size 25, and the
		// Color "2" block then changes it to black background, white text and size 22.
		final String color = sp.getString("Color", "2");
		final String size = sp.getString("font", "2");
		if (color.equals("1"))

		{
			Text.setBackgroundColor(Color.WHITE);
			Text.setTextColor(Color.BLACK);
		}
		if (size.equals("1"))

		{
			Text.setTextSize(20);

		}
		if (size.equals("2")) {

			Text.setTextSize(25);
		}
		if (size.equals("3")) {

			Text.setTextSize(35);
		}

		// For Color "2" this block replaces the sizes set above with smaller ones (17/22/27). For
		// any other color value only the first size block applies.
		if (color.equals("2"))

		{
			Text.setBackgroundColor(Color.BLACK);
			Text.setTextColor(Color.WHITE);

			if (size.equals("1"))

			{
				Text.setTextSize(17);
			}
			if (size.equals("2")) {
				Text.setTextSize(22);
			}

			if (size.equals("3")) {
				Text.setTextSize(27);
			}
		}

	}

	// TTS Start
	@Override
	public void onInit(int status) {
		// The completion listener is set only once the engine has reported in.
		mTts.setOnUtteranceCompletedListener(this);

	}

	@Override
	public void onUtteranceCompleted(String uttId) {
		// Shuts the engine down after each finished utterance.
		mTts.shutdown();
	}

	// /////////////Buttons////////////
	//
	// /////////////////////////////

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.totext:
			WEB.setVisibility(View.GONE);
			Text.setVisibility(View.VISIBLE);
			toWeb.setTextColor(Color.GRAY);
			toText.setTextColor(Color.CYAN);
			break;
		case R.id.toweb:
			// With no stored story there is no url to load, so the text view stays visible.
			if (last == null)
				break;
			Text.setVisibility(View.GONE);
			Cursor note = mDbHelper.fetchNote(id);
			startManagingCursor(note);
			String url = note.getString(note.getColumnIndexOrThrow("url"));
			WEB.setVisibility(View.VISIBLE);
			WEB.getSettings().setBuiltInZoomControls(true);
			WEB.loadUrl(url);
			toWeb.setTextColor(Color.CYAN);
			toText.setTextColor(Color.GRAY);
			break;
		case R.id.Text:
			// Registering and opening on a plain tap shows the reader menu without needing a long
			// press.
			registerForContextMenu(v);
			openContextMenu(v);
			break;
		}

	}

	// ///////////Creating the Options MENU\\\\\\\\\\\\\\

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, START_ID, 0, "Start Reader");
		menu.add(0, STOP_ID, 0, "Stop Reader");
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item1 = menu.add(0, SHARE_ID, 1, "Share");
		item1.setIcon(android.R.drawable.ic_menu_send);
		MenuItem item2 = menu.add(0, SETTINGS_ID, 2, "Settings");
		item2.setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	public boolean onMenuItemSelected(int featureID, MenuItem item) {
		switch (item.getItemId()) {
		case SHARE_ID:
			if (last == null)
				break;
			// Parses "last" again here, so the share always uses the currently stored note.
			id = Long.valueOf(last);
			Cursor note = mDbHelper.fetchNote(id);
			startManagingCursor(note);
			String link = note.getString(note.getColumnIndexOrThrow("url"));
			String TITLE = note.getString(note.getColumnIndexOrThrow("title"));

			Intent send = new Intent(android.content.Intent.ACTION_SEND);
			send.putExtra(Intent.EXTRA_SUBJECT, TITLE);
			send.putExtra(Intent.EXTRA_TEXT, link);
			send.setType("text/plain");
			startActivity(Intent.createChooser(send, "Share Story"));
			break;
		case SETTINGS_ID:
			Intent intent = new Intent(this, preference.class);
			startActivity(intent);
			return true;

		}
		// Share breaks out to this call, while Settings returns true before reaching it.
		return super.onMenuItemSelected(featureID, item);
	}

	// //////////////MENU ITEM SELECTED\\\\\\\\\\\\\\\\\\\\\

	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case START_ID:
			// QUEUE_ADD appends to speech already queued, so pressing Start twice reads the text
			// twice.
			mTts.speak(Speech, TextToSpeech.QUEUE_ADD, null);
			break;
		case STOP_ID:
			// Stops speech, then opens the voice popup and returns false.
			mTts.stop();
			Intent intent = new Intent(this, voicepopup.class);
			startActivity(intent);
			return false;
		}
		return super.onContextItemSelected(item);
	}

}
