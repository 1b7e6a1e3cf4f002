/*
 * Runs the reader activity file under Robolectric on a story stored the way ReaditNow leaves it.
 * It checks the reader's two views, read-aloud, the voice popup, editing, sharing, settings and
 * the web page screen. Every test starts from openStory, which stores one row and puts its id
 * under last before building file, because that preference is the only way file finds its story.
 * Menus are driven through shadows by item title.
 */
package Read.it.Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The reader, file, on a stored story, as ReaditNow opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	private static final String URL = "http://127.0.0.1/story";
	private ActivityController<file> controller;
	private file reader;

	@Before
	public void openStory() {
		long id = StartTest.store().createNote("A story", "Its text", URL);
		// The id is stored as a string, just as a tap in ReaditNow stores it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("last", String.valueOf(id)).commit();
		// setup runs create, start and resume, so the reader has already loaded the story before
		// any test uses it.
		controller = Robolectric.buildActivity(file.class).setup();
		reader = controller.get();
	}

	/** Taps the text and chooses from the context menu that opens. */
	private void readerMenu(String title) {
		// Clicking the text view opens the reader's context menu, which the shadow sees as the
		// latest AlertDialog.
		reader.Text.performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		Adapter items = shadowOf(menu).getAdapter();
		// Items are matched by title. When no item has that title, fail names it.
		for (int i = 0; i < items.getCount(); i++) {
			if (title.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		fail(title);
	}

	/** Opens the options menu and chooses from it. */
	private void optionsMenu(String title) {
		reader.openOptionsMenu();
		Menu menu = shadowOf(reader).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
				return;
			}
		}
		fail(title);
	}

	private static String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void tabsSwitchBetweenTextAndWebPage() {
		// Cyan marks the active tab and gray the other one. The text tab is active when the reader
		// opens.
		assertEquals(Color.CYAN, reader.toText.getCurrentTextColor());
		reader.toWeb.performClick();
		assertEquals(View.GONE, reader.Text.getVisibility());
		assertEquals(View.VISIBLE, reader.WEB.getVisibility());
		// Switching to the web tab loads the stored url into the WebView.
		assertEquals(URL, shadowOf(reader.WEB).getLastLoadedUrl());
		assertEquals(Color.CYAN, reader.toWeb.getCurrentTextColor());
		assertEquals(Color.GRAY, reader.toText.getCurrentTextColor());
		reader.toText.performClick();
		assertEquals(View.VISIBLE, reader.Text.getVisibility());
		assertEquals(View.GONE, reader.WEB.getVisibility());
	}

	@Test
	public void readsAloudAndStopOpensThePopup() {
		readerMenu("Start Reader");
		assertEquals("Its text", spoken());
		readerMenu("Stop Reader");
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
		// Stopping also starts the voicepopup activity.
		StartTest.next(reader, voicepopup.class);
	}

	@Test
	public void popupConfirmOpensTheEditorAndCancelCloses() {
		voicepopup popup = Robolectric.buildActivity(voicepopup.class).setup().get();
		popup.confirm.performClick();
		StartTest.next(popup, editscreen.class);
		// Both buttons finish the popup, but only confirm starts another activity.
		assertTrue(popup.isFinishing());

		voicepopup other = Robolectric.buildActivity(voicepopup.class).setup().get();
		other.cancel.performClick();
		assertNull(shadowOf(other).getNextStartedActivity());
		assertTrue(other.isFinishing());
	}

	@Test
	public void editIsSavedAndShownByTheResumedReader() {
		// The reader is paused first so that resuming it later reloads the story, which is what
		// the assertions after it check.
		controller.pause();
		editscreen edit = Robolectric.buildActivity(editscreen.class).setup().get();
		assertEquals("A story", edit.Title.getText().toString());
		assertEquals("Its text", edit.Text.getText().toString());
		edit.Title.setText("New title");
		edit.Text.setText("New text");
		// R.id.confirm is the save button that runs editscreen.onClick.
		edit.findViewById(R.id.confirm).performClick();
		assertTrue(edit.isFinishing());

		controller.resume();
		assertEquals("New title", reader.Title.getText().toString());
		assertEquals("New text", reader.Text.getText().toString());
		readerMenu("Start Reader");
		// Read-aloud uses the edited text as well.
		assertEquals("New text", spoken());
	}

	@Test
	public void shareSendsTitleAndUrl() {
		optionsMenu("Share");
		Intent chooser = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Story", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("A story", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(URL, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void settingsChosenAreAppliedOnResume() {
		assertEquals(Color.WHITE, reader.Text.getCurrentTextColor());
		// These are the defaults before any setting is chosen: white text at size 22.
		assertEquals(22f, reader.Text.getTextSize(), 0.01);

		optionsMenu("Settings");
		controller.pause();
		// The Settings item starts preference, and that same intent builds it. Values set on its
		// ListPreferences are stored before the reader resumes.
		preference settings = Robolectric.buildActivity(preference.class,
				StartTest.next(reader, preference.class)).setup().get();
		((ListPreference) settings.findPreference("Color")).setValue("1");
		((ListPreference) settings.findPreference("font")).setValue("3");
		controller.resume();
		// Color 1 is expected to give black text on a white background, and font 3 a text size of
		// 35.
		assertEquals(Color.BLACK, reader.Text.getCurrentTextColor());
		assertEquals(Color.WHITE, ((ColorDrawable) reader.Text.getBackground()).getColor());
		assertEquals(35f, reader.Text.getTextSize(), 0.01);
	}

	@Test
	public void withNoStoryStoredTheReaderSaysSo() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.remove("last").commit();
		reader = Robolectric.buildActivity(file.class).setup().get();
		assertEquals("No current Stories available", reader.Text.getText().toString());
		// With no story stored, the web tab and Share must not fail, and Share starts nothing.
		reader.toWeb.performClick();
		optionsMenu("Share");
		assertNull(shadowOf(reader).getNextStartedActivity());
	}

	@Test
	public void webPageViewShowsTheStoryUrl() {
		webview page = Robolectric.buildActivity(webview.class).setup().get();
		// The webview screen's content view is itself the WebView, loaded with the url of the
		// story under last.
		WebView shown = (WebView) shadowOf(page).getContentView();
		assertEquals(URL, shadowOf(shown).getLastLoadedUrl());
	}
}
