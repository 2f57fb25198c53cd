/*
 * A video view whose measured size ignores the video's own dimensions.
 */
package com.zenneren.mobile.ta.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that takes the size its layout params give it, so the stream is stretched to the same
 * box as the still picture instead of being letterboxed to the video's own aspect ratio.
 */
public class ScalableVideoView extends VideoView {

	public ScalableVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize uses the spec's size for both EXACTLY and AT_MOST, and the suggested
		// minimum only when the spec is UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
