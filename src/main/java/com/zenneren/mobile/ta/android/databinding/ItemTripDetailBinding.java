/*
 * Holds the icon, the line image and the instruction text of the item_trip_detail layout, whose
 * root is a LinearLayout. inflate builds the layout, optionally adds it to a parent, and passes
 * the root to bind. bind finds each child by id in turn, and on the first miss it throws a
 * NullPointerException carrying that view's resource name.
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

public final class ItemTripDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivTripDetail;

  @NonNull
  public final ImageView ivTripDetailLine;

  @NonNull
  public final TextView tvTripDetailInstruction;

  /**
   * Takes the views as given; only bind checks that each one exists, so code calling the
   * constructor directly bears that duty itself.
   */
  public ItemTripDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTripDetail,
      @NonNull ImageView ivTripDetailLine, @NonNull TextView tvTripDetailInstruction) {
    this.rootView = rootView;
    this.ivTripDetail = ivTripDetail;
    this.ivTripDetailLine = ivTripDetailLine;
    this.tvTripDetailInstruction = tvTripDetailInstruction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params; it must be non-null if
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_trip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from root, not from parent, so getRoot() returns the item's own
    // LinearLayout even after it has been attached.
    return bind(root);
  }

  @NonNull
  public static ItemTripDetailBinding bind(@NonNull View rootView) {
    int id;
    // Any break here skips the return and reaches the throw after the block, with id still holding
    // the lookup that failed.
    missingId: {
      id = R.id.iv_trip_detail;
      ImageView ivTripDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivTripDetail == null) {
        break missingId;
      }

      id = R.id.iv_trip_detail_line;
      ImageView ivTripDetailLine = ViewBindings.findChildViewById(rootView, id);
      if (ivTripDetailLine == null) {
        break missingId;
      }

      id = R.id.tv_trip_detail_instruction;
      TextView tvTripDetailInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvTripDetailInstruction == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if bind was given a view of
      // another type.
      return new ItemTripDetailBinding((LinearLayout) rootView, ivTripDetail, ivTripDetailLine,
          tvTripDetailInstruction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
