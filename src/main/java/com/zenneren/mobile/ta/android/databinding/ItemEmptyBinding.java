/*
 * Binds the empty-item layout, which exposes only its RelativeLayout root and no child views.
 * inflate builds R.layout.item_empty and passes the result to bind, which rejects null and casts.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenneren.mobile.ta.android.R;

/**
 * @noinspection ClassCanBeRecord
 */
public final class ItemEmptyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public ItemEmptyBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root; a non-null parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The inflated root must be a RelativeLayout, or this cast throws.
    return new ItemEmptyBinding((RelativeLayout) rootView);
  }
}
