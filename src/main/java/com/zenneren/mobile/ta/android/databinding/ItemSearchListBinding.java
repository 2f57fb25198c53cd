/*
 * Binds the item_search_list layout, whose root is a LinearLayout, to typed fields for its icon
 * and address text. inflate creates the view tree and passes its root to bind, which looks up the
 * two children by id, image first, and throws a NullPointerException naming the first id it cannot
 * find.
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

public final class ItemSearchListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivType;

  /**
   * bind sets this to the root view itself, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout llSearchList;

  @NonNull
  public final TextView tvAddress;

  public ItemSearchListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivType,
      @NonNull LinearLayout llSearchList, @NonNull TextView tvAddress) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.llSearchList = llSearchList;
    this.tvAddress = tvAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; the root is added to parent below only
    // when attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      // Taken from the root, not looked up by id; if the root is not a LinearLayout, this cast
      // throws ClassCastException before tvAddress is ever checked.
      LinearLayout llSearchList = (LinearLayout) rootView;

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      return new ItemSearchListBinding((LinearLayout) rootView, ivType, llSearchList, tvAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
