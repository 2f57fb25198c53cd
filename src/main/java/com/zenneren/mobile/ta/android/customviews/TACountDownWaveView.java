/*
 * Draws a circular countdown: a filled circle with an outline, a progress arc, a line of text and
 * four animated wave lines whose height follows audio amplitude. The constructor reads styled
 * attributes by position and builds a CountDownTimer that runs for time seconds. Each tick updates
 * the arc angle, the remaining-seconds text and the amplitude read from recorder, then
 * invalidates. Each onDraw renders from those fields and advances phase. On finish the timer stops
 * and releases the recorder, clears startRecording and clicks sendButton, so recorder must be set
 * before the timer is started.
 */
package com.zenneren.mobile.ta.android.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.zenneren.mobile.ta.android.ExtAudioRecorder;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;

public class TACountDownWaveView extends View {

	public static final int REROUTE	  = 0;
	public static final int BROADCAST = 1;

	public int				radius;
	public String			text;
	public String			textColor;
	public int				textSize;
	public int				strokeWidth;
	public String			strokeColor;
	public String			strokeFillColor;
	public String			fillColor;
	public int				imageResId;
	public long				time;
	public long				interval;
	public float			degreesToDraw;
	public CountDownTimer	dismissTimer;
	public Paint			paint	   = new Paint();
	public boolean			showText;
	public boolean			showImage;

	public ExtAudioRecorder recorder;
	public boolean			 startRecording;
	public ImageView		 sendButton;
	public final int		 fullCircleDegrees	 = 360;

	public boolean			firstPoint;
	public float			width;
	public float			waveStep;
	public float			centerY;
	public float			frequency;
	public float			loopLimit;
	/**
	 * waveY, amplitude and phase hold the wave state shared between onTick and onDraw.
	 */
	public float			waveY			   = 0;
	public int				amplitude		   = 0;
	public double			phase			   = 0;

	@SuppressLint("ResourceType")
	public TACountDownWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray theme = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TACountDownView, 0, 0);
		final Resources resources = getResources();
		// The numeric indices are positions within R.styleable.TACountDownView.
		showText = theme.getBoolean(5, false);
		text = (theme.getString(10) == null) ? "" : theme
				.getString(10);
		textColor = (theme.getString(11) == null) ? "#FFFFFF" : theme
				.getString(11);
		showImage = theme.getBoolean(6, false);

		// Get the default text size for the application config
		ConfigTheme configTheme = MyApplication.getInstance().configTheme;
		if ((configTheme != null) && (configTheme.getFont() != null)) {
			textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, configTheme.getFont()
					.getBodyFontSize(), resources.getDisplayMetrics());
		} else {
			// Default text size
			textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());
		}

		// Attribute values are in dp and converted to pixels, giving a default radius of 100 dp
		// and a default stroke of 10 dp.
		radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, theme.getInteger(
				4, 100), resources.getDisplayMetrics());

		strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, theme.getInteger(
				9, 10), resources.getDisplayMetrics());

		strokeColor = theme.getString(8) != null ? theme
				.getString(8) : "#FFFFFF";

		strokeFillColor = theme.getString(7) == null ? context.getResources()
				.getString(R.color.primary_bg_darkened) : theme.getString(7);

		fillColor = theme.getString(1) == null ? context.getResources().getString(
				R.color.primary_bg) : theme.getString(1);

		// time is in seconds (default 10), and the timer below multiplies it by 1000 to get
		// milliseconds.
		time = theme.getInt(12, 10);

		interval = theme.getInt(3, 5);

		degreesToDraw = 0f;
		// The tick period is interval / 10 in milliseconds, clamped to at least 1. With the
		// default interval of 5, integer division gives 0, so ticks are requested every 1 ms.
		dismissTimer = new CountDownTimer(time * 1000, Math.max(1, interval / 10)) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Uses long arithmetic, so the angle grows from 0 toward 360. For example, with
				// time 10 and 2500 ms left: 360 - 2500*360/10000 = 360 - 90 = 270 degrees.
				degreesToDraw = fullCircleDegrees - millisUntilFinished * fullCircleDegrees / (time * 1000);
				// Remaining whole seconds, zero-padded, so 2500 ms shows as "02 s".
				text = TAContext.getAppContext().getString(R.string.TIME_REMAINING) + ": "
						+ String.format("%02d", millisUntilFinished / 1000) + " s";

				// Update Volume
				amplitude = recorder.getMaxAmplitude() / 100;

				// Integer division maps readings under 100 to 0, and 25 is substituted so the wave
				// never goes flat.
				if (amplitude == 0) {
					amplitude = 25;
				}
				invalidate();
			}

			@Override
			public void onFinish() {
				degreesToDraw = fullCircleDegrees;
				invalidate();
				// Reset so a later run starts from an empty arc.
				degreesToDraw = 0f;

				// Check if the recorder is initialised first
				if (recorder != null) {
					recorder.stop();
					recorder.release();
				}

				cancel();
				startRecording = false;

				// Triggers the send button's click listener once the countdown has elapsed.
				if (sendButton != null) {
					sendButton.performClick();
				}
			}
		};
	}

	@Override
	public void onDraw(Canvas canvas) {
		RectF oval = new RectF();
		// The oval is inset by strokeWidth at the left and top and spans the diameter. For
		// example, radius 100 and stroke 10 give (10,10,210,210) inside a measured 220×220 view.
		oval.set(strokeWidth, strokeWidth, strokeWidth + radius * 2, strokeWidth + radius * 2);
		paint.setAntiAlias(true);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor(fillColor));
		canvas.drawOval(oval, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.parseColor(strokeColor));
		canvas.drawOval(oval, paint);

		paint.setColor(Color.parseColor(strokeFillColor));
		// Starts at -90 degrees (12 o'clock) and sweeps clockwise by degreesToDraw.
		canvas.drawArc(oval, -90, degreesToDraw, false, paint);

		// Set text details
		ConfigTheme configTheme = MyApplication.getInstance().configTheme;
		// When a config theme exists, its primary background colour replaces textColor for the
		// text.
		if (configTheme != null) {
			String color = configTheme.getColor().getPrimaryBackgroundColor();

			paint.setColor(Color.parseColor(color));
			if (configTheme.getFont() != null) {
				String fontFamily = configTheme.getFont().getPrimaryFontFamily();
				// The typeface is loaded from assets as fonts/<family>.ttf on every draw.
				Typeface typeFace = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "fonts/" + fontFamily
						+ ".ttf");
				paint.setTypeface(typeFace);
			}
		} else {
			paint.setColor(Color.parseColor(textColor));
		}

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		// Centred horizontally on the circle, with the baseline halfway between the circle's
		// centre and its bottom edge.
		canvas.drawText(text, radius + strokeWidth, (float) (radius * 1.5 + strokeWidth), paint);

		paint.setStyle(Paint.Style.STROKE);
		// Get width of the view and declare path boundaries
		width = this.getWidth();

		// The main wave is drawn 8 px wide in white, and the three other paths are drawn at 1 px.
		paint.setStrokeWidth(8);
		paint.setColor(getResources().getColor(android.R.color.white));

		// Draw wave paths
		Path wave = new Path();
		Path reWave = new Path();

		Path lowWaveI = new Path();
		Path lowWaveII = new Path();

		/****************************************************************************/
		// Create wave
		firstPoint = true;
		frequency = (float) 3.14;
		// waveStep sets the spacing of the inner sine relative to the view width.
		waveStep = 3 * frequency / width;
		// One point per pixel across the circle's diameter, shifted right by strokeWidth so it
		// lines up with the oval.
		loopLimit = (float) (radius * 2);
		// Half the height so that the wave is centered vertically
		centerY = this.getHeight() / 2;
		for (float x = 0; x < loopLimit; x++) {
			// An outer sine acts as an envelope and an inner sine as the carrier, both shifted by
			// phase. The product is scaled by amplitude and offset to centerY, and time shifts the
			// carrier.
			waveY = (float) (amplitude * Math.sin((frequency * x) / width + phase)
					* Math.sin(waveStep * (time + x) + phase) + centerY);
			if (firstPoint) {
				firstPoint = false;
				wave.moveTo(x + strokeWidth, waveY);
				// reWave mirrors the main wave about centerY. The two low waves follow at half the
				// deviation, one mirrored and one not.
				reWave.moveTo(x + strokeWidth, centerY + (centerY - waveY));

				lowWaveI.moveTo(x + strokeWidth, centerY + (centerY - waveY) / 2);
				lowWaveII.moveTo(x + strokeWidth, centerY - (centerY - waveY) / 2);
			} else {
				wave.lineTo(x + strokeWidth, waveY);
				reWave.lineTo(x + strokeWidth, centerY + (centerY - waveY));

				lowWaveI.lineTo(x + strokeWidth, centerY + (centerY - waveY) / 2);
				lowWaveII.lineTo(x + strokeWidth, centerY - (centerY - waveY) / 2);
			}
		}

		// Advancing phase on every draw shifts the waves, so each invalidate from onTick animates
		// them.
		phase += 0.25;
		/****************************************************************************/

		canvas.drawPath(wave, paint);
		paint.setStrokeWidth(1);
		canvas.drawPath(reWave, paint);
		canvas.drawPath(lowWaveI, paint);
		canvas.drawPath(lowWaveII, paint);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always reports a square that fits the circle and its
		// stroke.
		setMeasuredDimension((radius + strokeWidth) * 2, (radius + strokeWidth) * 2);
	}

	/**
	 * The setters below store the value, invalidate to redraw and request layout, since
	 * size-related fields change the measured dimensions.
	 */
	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
		this.invalidate();
		this.requestLayout();
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
		this.invalidate();
		this.requestLayout();
	}

	/**
	 * The timer's tick period was fixed in the constructor, so this value does not change it.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
		this.invalidate();
		this.requestLayout();
	}

	public void setRadius(int radius) {
		this.radius = radius;
		this.invalidate();
		this.requestLayout();
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
		this.invalidate();
		this.requestLayout();
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
		this.invalidate();
		this.requestLayout();
	}

	public void setStrokeColor(String strokeColor) {
		this.strokeColor = strokeColor;
		this.invalidate();
		this.requestLayout();
	}

	public void setStrokeFillColor(String strokeFillColor) {
		this.strokeFillColor = strokeFillColor;
		this.invalidate();
		this.requestLayout();
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		this.invalidate();
		this.requestLayout();
	}

	public void setText(String text) {
		this.text = text;
		this.invalidate();
		this.requestLayout();
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
		this.invalidate();
		this.requestLayout();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		this.invalidate();
		this.requestLayout();
	}

	/**
	 * The timer's duration was fixed in the constructor, so this changes only the divisor in
	 * onTick and the wave offset in onDraw.
	 */
	public void setTime(long time) {
		this.time = time;
		this.invalidate();
		this.requestLayout();
	}

	public float getDegreesToDraw() {
		return degreesToDraw;
	}

	public CountDownTimer getDismissTimer() {
		return dismissTimer;
	}

	public String getFillColor() {
		return fillColor;
	}

	public int getImageResId() {
		return imageResId;
	}

	public long getInterval() {
		return interval;
	}

	public int getRadius() {
		return radius;
	}

	public ExtAudioRecorder getRecorder() {
		return recorder;
	}

	public ImageView getSendButton() {
		return sendButton;
	}

	public String getStrokeColor() {
		return strokeColor;
	}

	public String getStrokeFillColor() {
		return strokeFillColor;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public String getText() {
		return text;
	}

	public String getTextColor() {
		return textColor;
	}

	public long getTime() {
		return time;
	}

	public boolean isShowImage() {
		return showImage;
	}

	public boolean isShowText() {
		return showText;
	}

	public boolean isStartRecording() {
		return startRecording;
	}

	public void setDegreesToDraw(float degreesToDraw) {
		this.degreesToDraw = degreesToDraw;
	}

	/**
	 * The onTick and onFinish behaviour described above belongs only to the timer built in the
	 * constructor.
	 */
	public void setDismissTimer(CountDownTimer dismissTimer) {
		this.dismissTimer = dismissTimer;
	}

	/**
	 * onTick reads this recorder's amplitude on every tick, and onFinish stops and releases it.
	 */
	public void setRecorder(ExtAudioRecorder recorder) {
		this.recorder = recorder;
	}

	/**
	 * This button is clicked programmatically when the countdown finishes.
	 */
	public void setSendButton(ImageView sendButton) {
		this.sendButton = sendButton;
	}

	/**
	 * onFinish resets this flag to false.
	 */
	public void setStartRecording(boolean startRecording) {
		this.startRecording = startRecording;
	}
}
