/*
 * Draws the image clipped to a circle and routes every bitmap set through setImageBitmap into
 * CustomNetworkImage's local bitmap.
 */
package com.tallevik.lovingnewyork.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.tallevik.lovingnewyork.custom.CustomNetworkImage;

/*
 * Network image shown as a circle; a bitmap set directly stays shown after layout.
 */

public class CircularNetworkImageView extends CustomNetworkImage {
	private final Path circle = new Path();

	public CircularNetworkImageView(Context context) {
		super(context);
	}

	public CircularNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setLocalImageBitmap(bitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw so it follows size changes. Its radius is half the
		// shorter side, so a 160x120 view gets a circle at (80,60) with radius 60.
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
