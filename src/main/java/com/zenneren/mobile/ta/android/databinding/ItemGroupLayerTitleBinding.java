/*
 * Binds the item_group_layer_title layout: an ImageView, a nested LinearLayout, a SwitchCompat and
 * a TextView under a LinearLayout root. inflate builds the tree and hands it to bind, which
 * resolves the four children in a fixed order. bind throws NullPointerException naming the first
 * missing child. The root is cast and the binding created only after all four are found, so a
 * binding returned by bind holds no null view.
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

/**
 * @noinspection ClassCanBeRecord
 */
public final class ItemGroupLayerTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivGroupLayerType;

  /**
   * A second LinearLayout found below the root, distinct from rootView, which is the outer layout
   * passed to the constructor.
   */
  @NonNull
  public final LinearLayout llGroupLayerView;

  @NonNull
  public final SwitchCompat swGroupLayerToggle;

  @NonNull
  public final TextView tvGroupLayerTitle;

  public ItemGroupLayerTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGroupLayerType, @NonNull LinearLayout llGroupLayerView,
      @NonNull SwitchCompat swGroupLayerToggle, @NonNull TextView tvGroupLayerTitle) {
    this.rootView = rootView;
    this.ivGroupLayerType = ivGroupLayerType;
    this.llGroupLayerView = llGroupLayerView;
    this.swGroupLayerToggle = swGroupLayerToggle;
    this.tvGroupLayerTitle = tvGroupLayerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupLayerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so the root's layout_ attributes yield no layout params and the caller must
    // attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupLayerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_layer_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupLayerTitleBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_group_layer_type;
      ImageView ivGroupLayerType = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupLayerType == null) {
        break missingId;
      }

      id = R.id.ll_group_layer_view;
      LinearLayout llGroupLayerView = ViewBindings.findChildViewById(rootView, id);
      if (llGroupLayerView == null) {
        break missingId;
      }

      id = R.id.sw_group_layer_toggle;
      // The layout must declare this ID with the AppCompat SwitchCompat class (or a subclass), or
      // the implicit cast in this assignment fails.
      SwitchCompat swGroupLayerToggle = ViewBindings.findChildViewById(rootView, id);
      if (swGroupLayerToggle == null) {
        break missingId;
      }

      id = R.id.tv_group_layer_title;
      TextView tvGroupLayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupLayerTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens last, only after every child lookup has succeeded.
      return new ItemGroupLayerTitleBinding((LinearLayout) rootView, ivGroupLayerType,
          llGroupLayerView, swGroupLayerToggle, tvGroupLayerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
