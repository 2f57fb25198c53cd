/*
 * Holds typed references to the views of the weather radar fragment layout, so callers need no
 * per-view lookups. Both inflate overloads build the tree from R.layout.fragment_weather_radar and
 * pass it to bind. bind resolves nine child views by ID in a fixed order and fails fast on the
 * first one absent. The constructor only stores what it is given, so a binding built directly
 * skips those checks. The final fields never change after construction.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

/**
 * @noinspection ClassCanBeRecord
 */
public final class FragmentWeatherRadarBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the view it receives to ConstraintLayout, so the layout
   * root must be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayoutLegendWeatherRadar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ConstraintLayout seekbarNowLabel;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvTimestampDate;

  @NonNull
  public final WebView wvWeatherRedarLegendDetail;

  public FragmentWeatherRadarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayoutLegendWeatherRadar, @NonNull ImageView imageView,
      @NonNull ImageButton playButton, @NonNull SeekBar seekBar,
      @NonNull ConstraintLayout seekbarNowLabel, @NonNull TextView textView,
      @NonNull TextView tvTimestamp, @NonNull TextView tvTimestampDate,
      @NonNull WebView wvWeatherRedarLegendDetail) {
    this.rootView = rootView;
    this.bottomLayoutLegendWeatherRadar = bottomLayoutLegendWeatherRadar;
    this.imageView = imageView;
    this.playButton = playButton;
    this.seekBar = seekBar;
    this.seekbarNowLabel = seekbarNowLabel;
    this.textView = textView;
    this.tvTimestamp = tvTimestamp;
    this.tvTimestampDate = tvTimestampDate;
    this.wvWeatherRedarLegendDetail = wvWeatherRedarLegendDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Has no parent, so the root's layout_ attributes produce no layout params and the caller must
   * attach the view itself.
   */
  @NonNull
  public static FragmentWeatherRadarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherRadarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when attachToParent is true, so the parent only
    // supplies the root's layout params. With attach true, inflate would return the parent, and
    // bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.fragment_weather_radar, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherRadarBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its resource name.
    int id;
    // A successful pass returns from inside this block, so the code after it runs only after a
    // break, that is, when a lookup came back null.
    missingId: {
      id = R.id.bottom_layout_legend_weather_radar;
      LinearLayout bottomLayoutLegendWeatherRadar = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutLegendWeatherRadar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekbar_now_label;
      ConstraintLayout seekbarNowLabel = ViewBindings.findChildViewById(rootView, id);
      if (seekbarNowLabel == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_timestamp_date;
      TextView tvTimestampDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestampDate == null) {
        break missingId;
      }

      id = R.id.wv_weather_redar_legend_detail;
      WebView wvWeatherRedarLegendDetail = ViewBindings.findChildViewById(rootView, id);
      if (wvWeatherRedarLegendDetail == null) {
        break missingId;
      }

      // The cast needs the bound view to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after all nine lookups passed.
      return new FragmentWeatherRadarBinding((ConstraintLayout) rootView,
          bottomLayoutLegendWeatherRadar, imageView, playButton, seekBar, seekbarNowLabel, textView,
          tvTimestamp, tvTimestampDate, wvWeatherRedarLegendDetail);
    }
    // If seek_bar is absent, the first three lookups succeed and the fourth breaks with id still
    // set to R.id.seek_bar. The message then ends with its name in package:id/seek_bar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
