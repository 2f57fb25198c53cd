/*
 * Gives typed access to one alert row of item_route_adds_on_alert: a status icon, a delete icon,
 * and TextViews for the alert days and time. inflate creates the row and hands its root to bind,
 * which finds four children in order and throws on the first one missing. The llAlert field is not
 * looked up; bind sets it from the root, so llAlert and rootView name the same LinearLayout.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemRouteAddsOnAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlertDelete;

  @NonNull
  public final ImageView ivAlertStatus;

  /**
   * Same object as rootView, so a listener or padding set through it applies to the whole row.
   */
  @NonNull
  public final LinearLayout llAlert;

  @NonNull
  public final TextView tvAlertDays;

  @NonNull
  public final TextView tvAlertTime;

  public ItemRouteAddsOnAlertBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAlertDelete, @NonNull ImageView ivAlertStatus,
      @NonNull LinearLayout llAlert, @NonNull TextView tvAlertDays, @NonNull TextView tvAlertTime) {
    this.rootView = rootView;
    this.ivAlertDelete = ivAlertDelete;
    this.ivAlertStatus = ivAlertStatus;
    this.llAlert = llAlert;
    this.tvAlertDays = tvAlertDays;
    this.tvAlertTime = tvAlertTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteAddsOnAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteAddsOnAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from parent here; the addView below attaches the row and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_route_adds_on_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteAddsOnAlertBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_alert_delete;
      ImageView ivAlertDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertDelete == null) {
        break missingId;
      }

      id = R.id.iv_alert_status;
      ImageView ivAlertStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertStatus == null) {
        break missingId;
      }

      // Cast instead of searched, since findChildViewById looks only below the root; no null check
      // is needed because rootView is required non-null. A root that is not a LinearLayout throws
      // ClassCastException here, before the days and time lookups.
      LinearLayout llAlert = (LinearLayout) rootView;

      id = R.id.tv_alert_days;
      TextView tvAlertDays = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertDays == null) {
        break missingId;
      }

      id = R.id.tv_alert_time;
      TextView tvAlertTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTime == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as llAlert.
      return new ItemRouteAddsOnAlertBinding((LinearLayout) rootView, ivAlertDelete, ivAlertStatus,
          llAlert, tvAlertDays, tvAlertTime);
    }
    // For example, if the time text is missing, the three earlier lookups succeed, id is
    // R.id.tv_alert_time, and the message ends with its full package:id/tv_alert_time name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
