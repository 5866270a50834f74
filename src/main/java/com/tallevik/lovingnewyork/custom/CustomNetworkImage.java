package com.tallevik.lovingnewyork.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/*
 * NetworkImageView that can also show a locally stored bitmap (offline mode).
 * Volley clears the image on every layout when no url is set, so a local bitmap skips that step.
 */

public class CustomNetworkImage extends NetworkImageView {
	private Bitmap localBitmap;

	public CustomNetworkImage(Context context) {
		super(context);
	}

	public CustomNetworkImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomNetworkImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLocalImageBitmap(Bitmap bitmap) {
		localBitmap = bitmap;
		super.setImageBitmap(bitmap);
	}

	@Override
	public void setImageUrl(String url, ImageLoader imageLoader) {
		localBitmap = null;
		super.setImageUrl(url, imageLoader);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (localBitmap == null)
			super.onLayout(changed, left, top, right, bottom);
	}
}
