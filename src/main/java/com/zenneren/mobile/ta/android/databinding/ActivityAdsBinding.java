/*
 * Holds typed references to the views of the activity_ads layout: a RelativeLayout root, a close
 * TextView and a WebView. Callers get an instance from inflate, which builds the layout and hands
 * it to bind, or they call bind directly on a view tree they already have. bind looks up each
 * required child by ID and stops at the first one it cannot find, throwing an exception that
 * carries that view's resource name.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ActivityAdsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlAds;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final WebView wvAds;

  public ActivityAdsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlAds,
      @NonNull TextView tvClose, @NonNull WebView wvAds) {
    this.rootView = rootView;
    this.rlAds = rlAds;
    this.tvClose = tvClose;
    this.wvAds = wvAds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only for layout parameters. Attaching is done by
    // hand below, so calling with attachToParent true and a null parent ends in a
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as rlAds, so rlAds and rootView refer to the same object. A root
      // that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlAds = (RelativeLayout) rootView;

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.wv_ads;
      WebView wvAds = ViewBindings.findChildViewById(rootView, id);
      if (wvAds == null) {
        break missingId;
      }

      return new ActivityAdsBinding((RelativeLayout) rootView, rlAds, tvClose, wvAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
