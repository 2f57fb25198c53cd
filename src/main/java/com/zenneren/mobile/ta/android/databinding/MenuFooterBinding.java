/*
 * Binds the inflated menu footer layout, a LinearLayout root with one image and one text child,
 * into an object with a final field for each view. Both inflate overloads end in bind. bind looks
 * up the image first and the text second, and builds the object only when both are found.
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

public final class MenuFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenuLogo;

  @NonNull
  public final TextView tvMenuVersion;

  public MenuFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMenuLogo,
      @NonNull TextView tvMenuVersion) {
    this.rootView = rootView;
    this.ivMenuLogo = ivMenuLogo;
    this.tvMenuVersion = tvMenuVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, not by the inflater, so the root joins the parent only on
    // request, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.menu_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that child's id. If the logo is found but the
    // version text is not, id is R.id.tv_menu_version and the exception names that resource.
    missingId: {
      id = R.id.iv_menu_logo;
      ImageView ivMenuLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuLogo == null) {
        break missingId;
      }

      id = R.id.tv_menu_version;
      TextView tvMenuVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuVersion == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new MenuFooterBinding((LinearLayout) rootView, ivMenuLogo, tvMenuVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
