/*
 * A Volley NetworkImageView that can show a local bitmap or a drawable resource in place of the
 * network image. Setting a bitmap, or a nonzero resource, turns on usingLocalImage and clears the
 * other local source, while setImageUrl turns the flag off. Each setter calls requestLayout, and
 * onLayout then reapplies the local image after the superclass layout has run, with the bitmap
 * taking priority over the resource.
 */
package com.zenneren.mobile.ta.android.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * CustomNetworkImageView adds the ability to choose the resource to use for when there is no image
 * available
 * 
 */
public class CustomNetworkImageView extends NetworkImageView {
	/**
	 * Zero means no resource is chosen, and onLayout then skips the resource branch.
	 */
	public int	   customImageResource	   = 0;

	public Bitmap	localImageBitmap;
	public boolean	usingLocalImage;

	public CustomNetworkImageView(Context context) {
		this(context, null);
	}

	public CustomNetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs after super.onLayout so the local image replaces whatever the superclass layout
		// applied.
		if (this.usingLocalImage) {
			if (localImageBitmap != null) {
				this.setImageBitmap(localImageBitmap);
			} else if (customImageResource != 0) {
				setImageResource(customImageResource);
			}
		}
	}

	/**
	 * Passing 0 stores 0 but leaves usingLocalImage and any bitmap as they were.
	 */
	public void setCustomImageResource(int resourceId) {
		if (resourceId != 0) {
			this.usingLocalImage = true;
			this.localImageBitmap = null;
		}
		customImageResource = resourceId;
		requestLayout();
	}

	@Override
	public void setImageUrl(String url, ImageLoader imageLoader) {
		// Cleared before delegating so a later onLayout will not overwrite the network image with
		// a local one.
		this.usingLocalImage = false;
		super.setImageUrl(url, imageLoader);
		requestLayout();
	}

	public void setLocalImageBitmap(Bitmap bm) {
		if (bm != null) {
			this.usingLocalImage = true;
			this.customImageResource = 0;
		}
		localImageBitmap = bm;
		requestLayout();
	}
}
