/*
 * Binds the three text views of the camera sensor data layout under a LinearLayout root. inflate
 * creates the tree and defers to bind. bind looks up tv_caption, tv_divider and tv_value in that
 * order and throws NullPointerException naming the first one not found. Otherwise it wraps the
 * three views together with the cast root.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

/**
 * @noinspection ClassCanBeRecord
 */
public final class ItemCameraSensorDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvValue;

  public ItemCameraSensorDataBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCaption,
      @NonNull TextView tvDivider, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvCaption = tvCaption;
    this.tvDivider = tvDivider;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraSensorDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraSensorDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params. Attaching is done by addView, so bind
    // sees the row root rather than the parent.
    View root = inflater.inflate(R.layout.item_camera_sensor_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraSensorDataBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.tv_caption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new ItemCameraSensorDataBinding((LinearLayout) rootView, tvCaption, tvDivider,
          tvValue);
    }
    // If only tv_value is missing, the first two lookups succeed and id is R.id.tv_value when the
    // block is left, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
