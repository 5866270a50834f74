/*
 * Keeps one application instance in a static field and builds the Volley request queue and image
 * loader lazily on first use. The loader shares that queue and an in-memory bitmap cache. Other
 * code reaches them through getInstance, which returns null until the application's onCreate has
 * run.
 */
package com.tallevik.lovingnewyork.helper;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/*
 * Application class: holds the Volley request queue and the image loader for the whole app.
 */

public class AppController extends Application {
	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null)
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// Bitmap cache of one eighth of the available memory, counted in kilobytes
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Reports kilobytes to match the limit's unit: a 64 MB heap gives 65536 KB / 8
					// = 8192 KB, which is room for eight bitmaps of 1024 KB each.
					return bitmap.getByteCount() / 1024;
				}
			};
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					// Keys are whatever ImageLoader passes in; the cache only stores and returns
					// them.
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		getRequestQueue().add(req);
	}
}
