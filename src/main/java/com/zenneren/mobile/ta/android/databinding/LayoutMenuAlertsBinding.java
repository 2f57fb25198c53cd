/*
 * Holds typed references to the views of the layout_menu_alerts layout: a LinearLayout root with a
 * close image, a list view and two text views. inflate builds the layout, optionally adds it to a
 * parent, and passes the root to bind. bind finds the four children by id in a fixed order and
 * throws a NullPointerException naming the first missing id, so every field of a binding it
 * returns is set.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class LayoutMenuAlertsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenuAlertClose;

  @NonNull
  public final ListView lvMenuAlerts;

  @NonNull
  public final TextView tvEmptyAlert;

  @NonNull
  public final TextView tvMenuAlertTitle;

  /**
   * Takes the views as given, with no checks; code building a binding directly rather than through
   * bind has to ensure each view exists itself.
   */
  public LayoutMenuAlertsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMenuAlertClose, @NonNull ListView lvMenuAlerts,
      @NonNull TextView tvEmptyAlert, @NonNull TextView tvMenuAlertTitle) {
    this.rootView = rootView;
    this.ivMenuAlertClose = ivMenuAlertClose;
    this.lvMenuAlerts = lvMenuAlerts;
    this.tvEmptyAlert = tvEmptyAlert;
    this.tvMenuAlertTitle = tvMenuAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no layout params from a container and
   * the caller must add getRoot() somewhere.
   */
  @NonNull
  public static LayoutMenuAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params here; the returned view is the LinearLayout
    // root, which bind expects.
    View root = inflater.inflate(R.layout.layout_menu_alerts, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null in that case; the root
      // is added before bind checks its children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuAlertsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed, which the code
    // after the block turns into a name.
    int id;
    // Each break skips the return and falls through to the exception after the block; the block
    // ends normally only through the return.
    missingId: {
      id = R.id.iv_menu_alert_close;
      ImageView ivMenuAlertClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuAlertClose == null) {
        break missingId;
      }

      // Looked up after the close image, so if both are missing, only the close image is named in
      // the message.
      id = R.id.lv_menu_alerts;
      ListView lvMenuAlerts = ViewBindings.findChildViewById(rootView, id);
      if (lvMenuAlerts == null) {
        break missingId;
      }

      id = R.id.tv_empty_alert;
      TextView tvEmptyAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAlert == null) {
        break missingId;
      }

      id = R.id.tv_menu_alert_title;
      TextView tvMenuAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuAlertTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout, even when all four children were found.
      return new LayoutMenuAlertsBinding((LinearLayout) rootView, ivMenuAlertClose, lvMenuAlerts,
          tvEmptyAlert, tvMenuAlertTitle);
    }
    // Turns the numeric id into its resource name, so the exception text reads, for example,
    // "Missing required view with ID: com.zenneren.mobile.ta.android:id/lv_menu_alerts".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
