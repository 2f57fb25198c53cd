/*
 * Wraps the item_sub_filter_layer layout, rooted in a RelativeLayout, with direct references to
 * its image and text views. inflate creates the views and then calls bind. bind looks up both
 * children by id, image first, and throws a NullPointerException naming the first absent id, so a
 * binding it returns has both views set.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemSubFilterLayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSubFilter;

  @NonNull
  public final TextView tvSubFilter;

  public ItemSubFilterLayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSubFilter, @NonNull TextView tvSubFilter) {
    this.rootView = rootView;
    this.ivSubFilter = ivSubFilter;
    this.tvSubFilter = tvSubFilter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubFilterLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubFilterLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by a separate addView rather than by the inflater, so root is always the
    // inflated layout itself and not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.item_sub_filter_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubFilterLayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are missing, only iv_sub_filter is reported, because the block is left at
      // the first failed lookup.
      id = R.id.iv_sub_filter;
      ImageView ivSubFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivSubFilter == null) {
        break missingId;
      }

      id = R.id.tv_sub_filter;
      TextView tvSubFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvSubFilter == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if bind is given a view of
      // another type, even when both child views were found.
      return new ItemSubFilterLayerBinding((RelativeLayout) rootView, ivSubFilter, tvSubFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
