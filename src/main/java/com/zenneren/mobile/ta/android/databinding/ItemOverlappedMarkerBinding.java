/*
 * Binds the item_overlapped_marker layout: two ImageViews and a description TextView inside the
 * LinearLayout that forms the item. inflate creates the tree and hands its root to bind, which
 * looks up three children and fails on the first one missing. The llOverlappedMarker field is
 * never searched for; bind takes it straight from the root, so it and rootView point to the same
 * object.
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

public final class ItemOverlappedMarkerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivOverlappedMarker;

  @NonNull
  public final ImageView ivOverlappedMarkerNext;

  /**
   * Same instance as rootView, so any change made through either field affects one and the same
   * view.
   */
  @NonNull
  public final LinearLayout llOverlappedMarker;

  @NonNull
  public final TextView tvOverlappedMarkerDescription;

  public ItemOverlappedMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOverlappedMarker, @NonNull ImageView ivOverlappedMarkerNext,
      @NonNull LinearLayout llOverlappedMarker, @NonNull TextView tvOverlappedMarkerDescription) {
    this.rootView = rootView;
    this.ivOverlappedMarker = ivOverlappedMarker;
    this.ivOverlappedMarkerNext = ivOverlappedMarkerNext;
    this.llOverlappedMarker = llOverlappedMarker;
    this.tvOverlappedMarkerDescription = tvOverlappedMarkerDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOverlappedMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOverlappedMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; when attachToParent is true the root is added by
    // addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_overlapped_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOverlappedMarkerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_overlapped_marker;
      ImageView ivOverlappedMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlappedMarker == null) {
        break missingId;
      }

      id = R.id.iv_overlapped_marker_next;
      ImageView ivOverlappedMarkerNext = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlappedMarkerNext == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than by findChildViewById, which searches only the
      // root's children and their descendants. No null check is needed because rootView is
      // required non-null.
      LinearLayout llOverlappedMarker = (LinearLayout) rootView;

      id = R.id.tv_overlapped_marker_description;
      TextView tvOverlappedMarkerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlappedMarkerDescription == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as llOverlappedMarker, both cast from the same
      // view.
      return new ItemOverlappedMarkerBinding((LinearLayout) rootView, ivOverlappedMarker,
          ivOverlappedMarkerNext, llOverlappedMarker, tvOverlappedMarkerDescription);
    }
    // For example, if the second image is missing, id is R.id.iv_overlapped_marker_next, and
    // tv_overlapped_marker_description is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
