/*
 * Binds the layout_alert_page layout, rooted in a RelativeLayout, to fields for its alert icon and
 * message text. inflate builds the layout and passes the root to bind. bind looks up the icon and
 * the message by id, takes the root itself as rlAlertPage, and throws a NullPointerException with
 * the resource name of the first view it cannot find.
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

public final class LayoutAlertPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAlertType;

  /**
   * Filled by bind with the root view, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout rlAlertPage;

  @NonNull
  public final TextView tvAlertMessage;

  public LayoutAlertPageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAlertType,
      @NonNull RelativeLayout rlAlertPage, @NonNull TextView tvAlertMessage) {
    this.rootView = rootView;
    this.ivAlertType = ivAlertType;
    this.rlAlertPage = rlAlertPage;
    this.tvAlertMessage = tvAlertMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; the root is added below only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_alert_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_alert_type;
      ImageView ivAlertType = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertType == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root itself; a root that is not a
      // RelativeLayout throws ClassCastException here, after the icon check has passed.
      RelativeLayout rlAlertPage = (RelativeLayout) rootView;

      id = R.id.tv_alert_message;
      TextView tvAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rlAlertPage and rootView refer to
      // the same view.
      return new LayoutAlertPageBinding((RelativeLayout) rootView, ivAlertType, rlAlertPage,
          tvAlertMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
