/*
 * Gives typed access to the layout_customize_cluster layout, a RelativeLayout holding a background
 * image and a size text. inflate creates the view tree and passes its root to bind. bind finds the
 * image and then the text by id, and throws a NullPointerException naming the first one it cannot
 * find, so a binding it returns has both views.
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

public final class LayoutCustomizeClusterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClusterBackground;

  @NonNull
  public final TextView tvClusterSize;

  /**
   * Stores the views as given; the checks that each one exists live only in bind.
   */
  public LayoutCustomizeClusterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClusterBackground, @NonNull TextView tvClusterSize) {
    this.rootView = rootView;
    this.ivClusterBackground = ivClusterBackground;
    this.tvClusterSize = tvClusterSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a container and is not attached, so the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LayoutCustomizeClusterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomizeClusterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is always the layout itself and not the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.layout_customize_cluster, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null; a failure in bind
      // afterwards leaves the root already added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomizeClusterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both children are missing, only this first lookup is reported, since the block is left
      // at the first null.
      id = R.id.iv_cluster_background;
      ImageView ivClusterBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivClusterBackground == null) {
        break missingId;
      }

      id = R.id.tv_cluster_size;
      TextView tvClusterSize = ViewBindings.findChildViewById(rootView, id);
      if (tvClusterSize == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was given a view that is not a
      // RelativeLayout.
      return new LayoutCustomizeClusterBinding((RelativeLayout) rootView, ivClusterBackground,
          tvClusterSize);
    }
    // id still holds the lookup that failed, so the message names that view, such as
    // "com.zenneren.mobile.ta.android:id/tv_cluster_size".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
