/*
 * Holds direct references to the views of the item_legend layout so callers can read and set them
 * without repeated lookups. Either inflate overload builds the layout and passes its root to bind,
 * which looks up three required children and creates the instance. bind can also be called on a
 * root that was inflated elsewhere. Every reference is final and set once in the constructor, and
 * getRoot returns the top-level LinearLayout.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.customviews.CustomNetworkImageView;

public final class ItemLegendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomNetworkImageView ivLegendColor;

  @NonNull
  public final RelativeLayout rlDashLine;

  @NonNull
  public final TextView tvLegendName;

  public ItemLegendBinding(@NonNull LinearLayout rootView, @NonNull CustomNetworkImageView ivLegendColor,
      @NonNull RelativeLayout rlDashLine, @NonNull TextView tvLegendName) {
    this.rootView = rootView;
    this.ivLegendColor = ivLegendColor;
    this.rlDashLine = rlDashLine;
    this.tvLegendName = tvLegendName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLegendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached, so
    // the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout
    // parameters, while the lines below decide on attaching; when attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLegendBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_legend_color;
      CustomNetworkImageView ivLegendColor = ViewBindings.findChildViewById(rootView, id);
      if (ivLegendColor == null) {
        break missingId;
      }

      id = R.id.rl_dash_line;
      RelativeLayout rlDashLine = ViewBindings.findChildViewById(rootView, id);
      if (rlDashLine == null) {
        break missingId;
      }

      id = R.id.tv_legend_name;
      TextView tvLegendName = ViewBindings.findChildViewById(rootView, id);
      if (tvLegendName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ItemLegendBinding((LinearLayout) rootView, ivLegendColor, rlDashLine, tvLegendName);
    }
    // Reached only by a break, so id holds the view that was not found; for example, if the
    // dash-line child is absent, id equals R.id.rl_dash_line and the message ends with its full
    // package:id/rl_dash_line name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
