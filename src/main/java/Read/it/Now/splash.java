/*
 * Splash screen that, when launched with shared text, downloads the linked page on a worker
 * thread. It reduces the page to plain text and stores the text, the title and the url in
 * preferences before opening createnew. The download runs only while the "flag" preference is "0",
 * and the flag is then reset to "0". If the intent has no extras, the exception is caught and the
 * app goes to ReaditNow. Download or parsing failures show a toast on the UI thread.
 */
package Read.it.Now;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class splash extends Activity {
	TextView splash;
	TextView version;
	String web;
	String HTML;
	String URL;
	String TEXT;
	String Title;
	String last;
	private NotesDbAdapter mDbHelper;
	protected boolean _active = true;
	protected int _splashTime = 1600;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		splash = (TextView) findViewById(R.id.title);
		version = (TextView) findViewById(R.id.version);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Comfortaa-Light.ttf");
		splash.setTypeface(font);
		version.setTypeface(font);
		mDbHelper = new NotesDbAdapter(this);
		mDbHelper.open();
		AlphaAnimation fadeIn = new AlphaAnimation((float) 0.0, (float) 1.0);
		fadeIn.setDuration(1500);
		fadeIn.setFillAfter(true);

		splash.startAnimation(fadeIn);
		// Reads the shared text and may start the download as soon as the layout is set.
		RetrieveSharedURL();

	}

	// //////////////DOWNLOAD WHEN SHARED URL FROM ANOTHER
	// APP\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\

	public void RetrieveSharedURL() {
		try

		{
			Intent intent = getIntent();
			// getExtras() is null when the activity is launched without extras, and the catch
			// block then sends the user to ReaditNow.
			CharSequence charData = intent.getExtras().getCharSequence(
					Intent.EXTRA_TEXT);
			web = String.valueOf(charData);

			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			if (sp.getString("flag", "0").equals("0") && web != null) {
				// The download blocks, so it runs off the main thread.
				new Thread() {
					public void run() {
						getData();
					}
				}.start();
			}

			SharedPreferences.Editor editor = sp.edit();
			editor.putString("flag", "0");
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent(this, ReaditNow.class);
			startActivity(intent);
		}

	}

	public void getData()

	{
		HttpClient httpclient = new DefaultHttpClient();
		try {
			String[] split;

			split = web.split("http(?=s?:)");
			web = ("http" + split[1]);
			URL = web;
			if (split[0] != null)
				Title = split[0];
			else
				Title = URL;

			HttpGet httpget = new HttpGet(web);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			// Decodes the body as UTF-8 and appends a newline after each line.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "utf-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			String resString = sb.toString();

			// New HTML View to pass
			HTML = sb.toString();
			// Whitelist.none removes every tag, and parse().text() then decodes entities and
			// collapses whitespace into a single string.
			resString = Jsoup.clean(resString, Whitelist.none());
			resString = Jsoup.parse(resString).text();
			
			// Keeps only the text between the first and second "Required Field". If the marker is
			// absent the split has one element, the exception is caught and the full text is kept.
			try{resString = resString.split("Required Field")[1];}
			catch(Exception e){e.printStackTrace();}

			last = resString;

			TEXT = last;
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("last", last);
			editor.putString("Title", Title);
			editor.putString("URL", URL);
			editor.commit();
			Intent intent = new Intent(this, createnew.class);
			startActivity(intent);

			inputStream.close();
		}

		catch (Exception e) {
			e.printStackTrace();
			// getData runs on a worker thread, so the toast is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(splash.this, "There was a problem loading data.",
							Toast.LENGTH_LONG).show();
				}
			});
		}

	}

}
