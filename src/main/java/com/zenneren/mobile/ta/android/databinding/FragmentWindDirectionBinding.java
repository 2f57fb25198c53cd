/*
 * Wraps the wind direction fragment layout, whose only bound view is its root FrameLayout. inflate
 * builds R.layout.fragment_wind_direction and passes it to bind, which checks for null and casts.
 * No child IDs are looked up, so no missing-view error can arise.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenneren.mobile.ta.android.R;

/**
 * @noinspection ClassCanBeRecord
 */
public final class FragmentWindDirectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FragmentWindDirectionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWindDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWindDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wind_direction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWindDirectionBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null rootView would yield a binding whose
    // root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentWindDirectionBinding((FrameLayout) rootView);
  }
}
