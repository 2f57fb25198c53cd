/*
 * Gives typed access to the item_way_point layout, whose root is a CardView holding an index
 * image, a remove image, an address text and a LinearLayout. inflate creates the tree, optionally
 * adds it to a parent and then calls bind. bind looks up all four children by id in order; the
 * first one missing stops the process with a NullPointerException naming that id. Because the root
 * is a CardView, every LinearLayout here comes from a lookup rather than from the root.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemWayPointBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivWayPointIndex;

  @NonNull
  public final ImageView ivWayPointRemove;

  /**
   * A child found by id under the CardView root, so it is a different object from rootView.
   */
  @NonNull
  public final LinearLayout llWayPoint;

  @NonNull
  public final TextView tvWayPointAddress;

  public ItemWayPointBinding(@NonNull CardView rootView, @NonNull ImageView ivWayPointIndex,
      @NonNull ImageView ivWayPointRemove, @NonNull LinearLayout llWayPoint,
      @NonNull TextView tvWayPointAddress) {
    this.rootView = rootView;
    this.ivWayPointIndex = ivWayPointIndex;
    this.ivWayPointRemove = ivWayPointRemove;
    this.llWayPoint = llWayPoint;
    this.tvWayPointAddress = tvWayPointAddress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWayPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWayPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the CardView itself; the parent, if any, only
    // supplies its layout params until addView below runs.
    View root = inflater.inflate(R.layout.item_way_point, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws a NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWayPointBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it identifies the missing view for the
    // message below.
    int id;
    missingId: {
      id = R.id.iv_way_point_index;
      ImageView ivWayPointIndex = ViewBindings.findChildViewById(rootView, id);
      if (ivWayPointIndex == null) {
        break missingId;
      }

      id = R.id.iv_way_point_remove;
      ImageView ivWayPointRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivWayPointRemove == null) {
        break missingId;
      }

      id = R.id.ll_way_point;
      LinearLayout llWayPoint = ViewBindings.findChildViewById(rootView, id);
      if (llWayPoint == null) {
        break missingId;
      }

      id = R.id.tv_way_point_address;
      TextView tvWayPointAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvWayPointAddress == null) {
        break missingId;
      }

      // Casting the root to CardView fails with ClassCastException if bind is handed a view of
      // another type.
      return new ItemWayPointBinding((CardView) rootView, ivWayPointIndex, ivWayPointRemove,
          llWayPoint, tvWayPointAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
