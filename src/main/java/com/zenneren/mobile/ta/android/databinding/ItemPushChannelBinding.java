/*
 * Holds typed references to one push channel row of item_push_channel: its icon, its name and a
 * SwitchCompat toggle inside a LinearLayout root. inflate builds the row and delegates to bind,
 * which looks up the three children in order. bind either returns a complete instance or throws,
 * naming the first child that is absent. The fields are public and final, set once in the
 * constructor, so the caller reads the views directly.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemPushChannelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivChannelIcon;

  /**
   * Typed as SwitchCompat, so the sw_channel_toggle view must be that class or a subclass; the
   * generic result of findChildViewById is cast on assignment in bind and throws
   * ClassCastException for any other view type.
   */
  @NonNull
  public final SwitchCompat swChannelToggle;

  @NonNull
  public final TextView tvChannelName;

  public ItemPushChannelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChannelIcon, @NonNull SwitchCompat swChannelToggle,
      @NonNull TextView tvChannelName) {
    this.rootView = rootView;
    this.ivChannelIcon = ivChannelIcon;
    this.swChannelToggle = swChannelToggle;
    this.tvChannelName = tvChannelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach happens in the addView call below, not in the inflater, so a true flag with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.item_push_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushChannelBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_channel_icon;
      ImageView ivChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelIcon == null) {
        break missingId;
      }

      id = R.id.sw_channel_toggle;
      SwitchCompat swChannelToggle = ViewBindings.findChildViewById(rootView, id);
      if (swChannelToggle == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException instead of
      // the missing-view message.
      return new ItemPushChannelBinding((LinearLayout) rootView, ivChannelIcon, swChannelToggle,
          tvChannelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
