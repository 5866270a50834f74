/*
 * Shows one news post. The HTML from the intent is wrapped in a page whose stylesheet is read from
 * a raw resource, and shown in a WebView. A header image sits above it, and the post title becomes
 * the activity title. All three values come from the extras News sets when a post is tapped.
 * Offline, the header image is decoded from a local file path; otherwise it is loaded by URL
 * through Volley.
 */
package com.tallevik.lovingnewyork.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.volley.toolbox.ImageLoader;
import com.tallevik.lovingnewyork.R;
import com.tallevik.lovingnewyork.custom.CustomNetworkImage;
import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.helper.AppController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NewsDetail extends ActionBarActivity {
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		Intent intent = getIntent();

		// The content is placed right after the head with no body tag added around it.
		String htmlText = "<html><head><style type=\"text/css\">" + css() + "</style></head>" + intent.getStringExtra("content") + "</html>";
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Loaded from this string as text/html in UTF-8, with empty base and history URLs.
		webView.loadDataWithBaseURL("", htmlText, "text/html", "UTF-8", "");

		if (imageLoader == null)
			imageLoader = AppController.getInstance().getImageLoader();
		CustomNetworkImage headerImage = (CustomNetworkImage) findViewById(R.id.imageView);
		
		
        if (Preferences.getOffline(this)) {
    		// Displays the locally stored image
    		Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("headerImage"));
    		headerImage.setLocalImageBitmap(bitmap);	

        } else {
            // Using volley to load images
            headerImage.setImageUrl(intent.getStringExtra("headerImage"), imageLoader);
            // Placeholder shown if the URL fails to load.
            headerImage.setErrorImageResId(R.drawable.platzhalter_android);
        }

		setTitle(intent.getStringExtra("title"));
	}

	// Append css to webview
	String css() {
		InputStream inputStream = getResources().openRawResource(R.raw.style);

		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputStream));
		StringBuilder strBuild = new StringBuilder();
		String line;
		try {
			// Lines are joined with no separator; on a read error, whatever was read so far is
			// returned.
			while ((line = reader.readLine()) != null) {
				strBuild.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the reader also closes the underlying raw resource stream.
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strBuild.toString();
	}
}
