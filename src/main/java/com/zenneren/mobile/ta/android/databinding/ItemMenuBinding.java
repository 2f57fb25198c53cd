/*
 * Gives typed access to five child views of the item_menu layout inside a LinearLayout root: an
 * icon, a new-alerts container, an alert count, a divider and the menu name. Both inflate
 * overloads lead into bind, which resolves the children one after another. It either returns an
 * instance with every field set or throws, so no field is left null. Callers may also bind a root
 * they inflated themselves, as long as it contains all five ids.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final RelativeLayout rlNumberOfNewAlerts;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvMenuName;

  @NonNull
  public final TextView tvNumberOfAlerts;

  public ItemMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMenu,
      @NonNull RelativeLayout rlNumberOfNewAlerts, @NonNull TextView tvDivider,
      @NonNull TextView tvMenuName, @NonNull TextView tvNumberOfAlerts) {
    this.rootView = rootView;
    this.ivMenu = ivMenu;
    this.rlNumberOfNewAlerts = rlNumberOfNewAlerts;
    this.tvDivider = tvDivider;
    this.tvMenuName = tvMenuName;
    this.tvNumberOfAlerts = tvNumberOfAlerts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout parameters here; the actual attach is the addView
    // call below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups run in field order and id is overwritten before each one; if tv_divider is absent,
    // the block breaks with id still equal to R.id.tv_divider, and the last two views are never
    // searched.
    missingId: {
      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.rl_number_of_new_alerts;
      RelativeLayout rlNumberOfNewAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rlNumberOfNewAlerts == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      TextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      id = R.id.tv_number_of_alerts;
      TextView tvNumberOfAlerts = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfAlerts == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new ItemMenuBinding((LinearLayout) rootView, ivMenu, rlNumberOfNewAlerts, tvDivider,
          tvMenuName, tvNumberOfAlerts);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // a readable id rather than a number; it throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
