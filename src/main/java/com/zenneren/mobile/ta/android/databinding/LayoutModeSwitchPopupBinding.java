/*
 * Wraps the inflated popup layout and exposes its root RelativeLayout and five child views as
 * final fields, so callers do not repeat id lookups. Both inflate methods inflate the layout and
 * pass the root to bind. bind resolves each child by id in a fixed order and then calls the
 * constructor. Either every view is found or bind throws, so a partially filled binding is never
 * returned.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

/**
 * View Binding class for layout_mode_switch_popup.xml
 */
public final class LayoutModeSwitchPopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivCloseModeSwitch;

  @NonNull
  public final ImageView ivVehicleMode;

  @NonNull
  public final LinearLayout llModeSwitchPopup;

  @NonNull
  public final TextView tvModeSwitchText;

  @NonNull
  public final TextView tvModeSwitchType;

  public LayoutModeSwitchPopupBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppCompatImageView ivCloseModeSwitch, @NonNull ImageView ivVehicleMode,
      @NonNull LinearLayout llModeSwitchPopup, @NonNull TextView tvModeSwitchText,
      @NonNull TextView tvModeSwitchType) {
    this.rootLayout = rootLayout;
    this.ivCloseModeSwitch = ivCloseModeSwitch;
    this.ivVehicleMode = ivVehicleMode;
    this.llModeSwitchPopup = llModeSwitchPopup;
    this.tvModeSwitchText = tvModeSwitchText;
    this.tvModeSwitchType = tvModeSwitchType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes no parent, so the root stays detached and no parent is used to build its layout
   * parameters.
   */
  @NonNull
  public static LayoutModeSwitchPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutModeSwitchPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. When attachToParent is true, the root is added
    // afterwards, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_mode_switch_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutModeSwitchPopupBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the first missing view in this
    // order. For example, if iv_vehicle_mode is absent, ll_mode_switch_popup is never tried and
    // its name never appears in the message.
    int id;
    missingId: {
      id = R.id.iv_close_mode_switch;
      AppCompatImageView ivCloseModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseModeSwitch == null) {
        break missingId;
      }

      id = R.id.iv_vehicle_mode;
      ImageView ivVehicleMode = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleMode == null) {
        break missingId;
      }

      id = R.id.ll_mode_switch_popup;
      LinearLayout llModeSwitchPopup = ViewBindings.findChildViewById(rootView, id);
      if (llModeSwitchPopup == null) {
        break missingId;
      }

      id = R.id.tv_mode_switch_text;
      TextView tvModeSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSwitchText == null) {
        break missingId;
      }

      id = R.id.tv_mode_switch_type;
      TextView tvModeSwitchType = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSwitchType == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if rootView
      // is not a RelativeLayout.
      return new LayoutModeSwitchPopupBinding((RelativeLayout) rootView, ivCloseModeSwitch,
          ivVehicleMode, llModeSwitchPopup, tvModeSwitchText, tvModeSwitchType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
