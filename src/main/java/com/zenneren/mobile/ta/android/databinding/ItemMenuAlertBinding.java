/*
 * Binds the item_menu_alert layout to typed references: a title TextView and a WebView for the
 * content, under a LinearLayout root. inflate builds the view tree and hands the root to bind,
 * which fetches both children in a fixed order and fails on the first one that is absent. The
 * result exposes the views as public final fields for the caller to fill.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemMenuAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvMenuAlertTitle;

  @NonNull
  public final WebView wvMenuAlertContent;

  public ItemMenuAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMenuAlertTitle,
      @NonNull WebView wvMenuAlertContent) {
    this.rootView = rootView;
    this.tvMenuAlertTitle = tvMenuAlertTitle;
    this.wvMenuAlertContent = wvMenuAlertContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is attached by addView below,
    // which needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.item_menu_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuAlertBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.tv_menu_alert_title;
      TextView tvMenuAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuAlertTitle == null) {
        break missingId;
      }

      id = R.id.wv_menu_alert_content;
      // Searched only after the title is found, so when both children are absent the error names
      // tv_menu_alert_title, not the WebView.
      WebView wvMenuAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (wvMenuAlertContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another type fails with
      // ClassCastException instead of the missing-view message.
      return new ItemMenuAlertBinding((LinearLayout) rootView, tvMenuAlertTitle, wvMenuAlertContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
