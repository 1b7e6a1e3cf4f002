/*
 * Drives splash, the app's entry screen, from a launcher intent and from shared text, and follows
 * each started intent into the next activity. The helpers open the story store on the application
 * context, check and consume the next started intent, and share text to splash while pumping the
 * main looper until its download ends. A local HttpServer serves a fixed page so the shared-link
 * path runs from end to end.
 */
package Read.it.Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start at splash: from the launcher, and with a link shared to it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Only the third paragraph is expected to survive as story text. It carries a non-ASCII
	 * character to check that the utf-8 decoding works.
	 */
	private static final String PAGE = "<html><body><p>Menu</p><p>Required Field</p>"
			+ "<p>Hello <b>st\u00f3ry</b></p></body></html>";

	static NotesDbAdapter store() {
		return new NotesDbAdapter(RuntimeEnvironment.getApplication()).open();
	}

	static Intent next(android.app.Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity removes the intent, so successive calls check the started intents
		// in order. The intent is returned so the caller can build that activity from it.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Shares text to splash and waits until its download opens the next screen or shows a toast. */
	private static splash share(String text) throws InterruptedException {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, text);
		// Toasts are counted before splash starts, so a toast from an earlier step does not end
		// the wait.
		int toasts = ShadowToast.shownToastCount();
		splash start = Robolectric.buildActivity(splash.class, share).setup().get();
		// The loop runs at most 500 rounds of 10 ms, about five seconds. Each round idles the main
		// looper so work the download posts to it can run. peek leaves the intent in place for
		// next to check.
		for (int i = 0; i < 500 && shadowOf(start).peekNextStartedActivity() == null
				&& ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return start;
	}

	@Test
	public void launcherShowsTheListWhoseStoryOpensInTheReader() {
		store().createNote("A story", "Its text", "http://127.0.0.1/a");
		splash start = Robolectric.buildActivity(splash.class, new Intent(Intent.ACTION_MAIN))
				.setup().get();
		assertEquals("Read it Now", start.splash.getText().toString());
		assertEquals("Version 1.0", start.version.getText().toString());

		ReaditNow list = Robolectric.buildActivity(ReaditNow.class, next(start, ReaditNow.class))
				.setup().get();
		ListView stories = list.getListView();
		shadowOf(stories).populateItems();
		assertEquals("A story", ((TextView) stories.getChildAt(0)).getText().toString());
		shadowOf(stories).performItemClick(0);

		file reader = Robolectric.buildActivity(file.class, next(list, file.class)).setup().get();
		assertEquals("A story", reader.Title.getText().toString());
		assertEquals("Its text", reader.Text.getText().toString());
	}

	@Test
	public void sharedLinkIsDownloadedStoredAndOpened() throws Exception {
		// Port 0 lets the system choose a free port, which is read back to build the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", exchange -> {
			exchange.sendResponseHeaders(200, PAGE.getBytes("utf-8").length);
			exchange.getResponseBody().write(PAGE.getBytes("utf-8"));
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
			splash start = share("Some title " + url);
			createnew stored = Robolectric.buildActivity(createnew.class,
					next(start, createnew.class)).setup().get();

			file reader = Robolectric.buildActivity(file.class, next(stored, file.class))
					.setup().get();
			// The title is the shared text before the link, with its trailing space kept. So Some
			// title followed by the url gives Some title plus a space.
			assertEquals("Some title ", reader.Title.getText().toString());
			assertEquals("Hello st\u00f3ry", reader.Text.getText().toString().trim());
			// Column 3 is url in NotesDbAdapter's column order.
			assertEquals(url, store().fetchNote(reader.id).getString(3));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void sharedTextWithoutLinkStoresNothing() throws Exception {
		splash start = share("no link here");
		assertEquals("There was a problem loading data.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());
		// With no link there is no download, only a toast, and the store stays empty.
		assertEquals(0, store().fetchAllNotes().getCount());
		// Only the URL field is checked here, to show that splash pulls an https link out of the
		// shared text.
		assertEquals("https://127.0.0.1:1/a", share("Secure https://127.0.0.1:1/a").URL);
	}
}
