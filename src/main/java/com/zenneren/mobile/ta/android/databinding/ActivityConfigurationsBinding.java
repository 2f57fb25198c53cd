/*
 * Exposes the views of the activity_configurations layout as public final fields. The layout has a
 * LinearLayout root with a back-to-default button, a prefix check box, LinearLayout and ImageView
 * pairs for default, production and staging, a device-token text view and a device-ID edit text.
 * inflate builds the view tree and hands it to bind, which resolves all ten children by ID before
 * constructing the binding. The root is not stored under a second field name, so rootView is its
 * only reference.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ActivityConfigurationsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnBackToDefault;

  @NonNull
  public final CheckBox chckbxUsePrefix;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final ImageView ivProduction;

  @NonNull
  public final ImageView ivStaging;

  @NonNull
  public final LinearLayout llDefault;

  @NonNull
  public final LinearLayout llProduction;

  @NonNull
  public final LinearLayout llStaging;

  @NonNull
  public final TextView tvDeviceToken;

  @NonNull
  public final EditText txtDeviceId;

  /**
   * Stores the given views without checking them. Only bind checks that each view was found, so
   * callers of this constructor must pass non-null views themselves.
   */
  public ActivityConfigurationsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBackToDefault, @NonNull CheckBox chckbxUsePrefix,
      @NonNull ImageView ivDefault, @NonNull ImageView ivProduction, @NonNull ImageView ivStaging,
      @NonNull LinearLayout llDefault, @NonNull LinearLayout llProduction,
      @NonNull LinearLayout llStaging, @NonNull TextView tvDeviceToken,
      @NonNull EditText txtDeviceId) {
    this.rootView = rootView;
    this.btnBackToDefault = btnBackToDefault;
    this.chckbxUsePrefix = chckbxUsePrefix;
    this.ivDefault = ivDefault;
    this.ivProduction = ivProduction;
    this.ivStaging = ivStaging;
    this.llDefault = llDefault;
    this.llProduction = llProduction;
    this.llStaging = llStaging;
    this.tvDeviceToken = tvDeviceToken;
    this.txtDeviceId = txtDeviceId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigurationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent container: the root is created detached and without layout
    // parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigurationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only shapes the root's layout parameters.
    // Attaching happens through addView when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_configurations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigurationsBinding bind(@NonNull View rootView) {
    // Each lookup follows the same pattern: record the ID, search the tree below the root, and
    // break out on null. The checks run in field order, so the error names the earliest missing
    // view between btn_back_to_default and txt_device_id.
    int id;
    missingId: {
      id = R.id.btn_back_to_default;
      Button btnBackToDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToDefault == null) {
        break missingId;
      }

      id = R.id.chckbx_use_prefix;
      CheckBox chckbxUsePrefix = ViewBindings.findChildViewById(rootView, id);
      if (chckbxUsePrefix == null) {
        break missingId;
      }

      id = R.id.iv_default;
      ImageView ivDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.iv_production;
      ImageView ivProduction = ViewBindings.findChildViewById(rootView, id);
      if (ivProduction == null) {
        break missingId;
      }

      id = R.id.iv_staging;
      ImageView ivStaging = ViewBindings.findChildViewById(rootView, id);
      if (ivStaging == null) {
        break missingId;
      }

      id = R.id.ll_default;
      LinearLayout llDefault = ViewBindings.findChildViewById(rootView, id);
      if (llDefault == null) {
        break missingId;
      }

      id = R.id.ll_production;
      LinearLayout llProduction = ViewBindings.findChildViewById(rootView, id);
      if (llProduction == null) {
        break missingId;
      }

      id = R.id.ll_staging;
      LinearLayout llStaging = ViewBindings.findChildViewById(rootView, id);
      if (llStaging == null) {
        break missingId;
      }

      id = R.id.tv_device_token;
      TextView tvDeviceToken = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceToken == null) {
        break missingId;
      }

      id = R.id.txt_device_id;
      EditText txtDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceId == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast relies on the layout's root being a
      // LinearLayout.
      return new ActivityConfigurationsBinding((LinearLayout) rootView, btnBackToDefault,
          chckbxUsePrefix, ivDefault, ivProduction, ivStaging, llDefault, llProduction, llStaging,
          tvDeviceToken, txtDeviceId);
    }
    // The ID left over from the failed lookup is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
