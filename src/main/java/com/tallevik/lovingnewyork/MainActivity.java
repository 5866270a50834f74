/*
 * Serves as the start screen: three buttons open other screens, and an options-menu checkbox turns
 * the offline mode on or off. Turning it on runs DownloadOffline, which chains background
 * downloads of the news feed, its images and the places list into app storage behind pDialog, and
 * sets the stored offline flag only when the places download succeeds. The checkbox is rebuilt
 * from that flag, and the first start offers the same download in a dialog.
 */
package com.tallevik.lovingnewyork;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.download.FileContent;
import com.tallevik.lovingnewyork.download.FileDownloader;
import com.tallevik.lovingnewyork.favorites.FavoriteList;
import com.tallevik.lovingnewyork.location.LocationOverview;
import com.tallevik.lovingnewyork.location.Locations;
import com.tallevik.lovingnewyork.news.News;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Main menu: news, locations and favorites; the options menu switches the offline mode.
 */

public class MainActivity extends ActionBarActivity {
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		open(R.id.news, News.class);
		open(R.id.locations, Locations.class);
		open(R.id.favorites, FavoriteList.class);

		// offers the offline download once, on the first start
		if (Preferences.getFirstStart(this)) {
			// Either button clears the first-start flag, and only the positive one downloads.
			// Cancelling the dialog calls neither, so the offer returns on the next start.
			DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Preferences.setFirstStart(MainActivity.this, false);
					if (which == DialogInterface.BUTTON_POSITIVE)
						DownloadOffline();
				}
			};
			new AlertDialog.Builder(this)
					.setTitle("Offline-Modus")
					.setMessage("Inhalte jetzt für den Offline-Modus herunterladen?")
					.setPositiveButton("Ja", answer)
					.setNegativeButton("Nein", answer)
					.show();
		}
	}

	private void open(int buttonId, final Class<?> activity) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, activity));
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog left up by an unfinished download; the null check in hidePDialog
		// makes the later call from the download callback harmless.
		hidePDialog();
	}

	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		menu.findItem(R.id.offline).setChecked(Preferences.getOffline(this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.offline)
			return super.onOptionsItemSelected(item);

		// isChecked is the state before the tap. Turning on leaves the item unchecked until the
		// download callback rebuilds the menu, so a failed download shows no check.
		if (item.isChecked()) {
			Preferences.setOffline(this, false);
			item.setChecked(false);
		} else {
			DownloadOffline();
		}
		return true;
	}

	// Stores the feed's first page with its images and the places, then switches to offline mode
	void DownloadOffline() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Offline-Daten werden geladen...");
		pDialog.show();

		new FileDownloader() {
			@Override
			protected void onPostExecute(Boolean success) {
				try {
					// Runs on the main thread whether or not the news download worked. An
					// unreadable news.txt gives an empty string, which JSONArray rejects, so no
					// images are queued.
					JSONArray news = new JSONArray(new FileContent().Content("json", "news.txt"));
					for (int i = 0; i < news.length(); i++) {
						JSONObject obj = news.getJSONObject(i);
						new FileDownloader().execute(obj.getString("thumbnail"), "images/news/thumbs", obj.getString("title") + ".jpg");
						new FileDownloader().execute(obj.getJSONArray("content_images").optString(0), "images/news/detail", obj.getString("title") + ".jpg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// downloads run one after another, so this one ends after the images
				new FileDownloader() {
					@Override
					protected void onPostExecute(Boolean success) {
						// Failed image downloads do not keep the flag off; only this result
						// decides it.
						if (success)
							Preferences.setOffline(MainActivity.this, true);
						supportInvalidateOptionsMenu();
						hidePDialog();
					}
				}.execute(LocationOverview.url, "json", "places.txt");
			}
		}.execute(News.url + "0", "json", "news.txt");
	}
}
