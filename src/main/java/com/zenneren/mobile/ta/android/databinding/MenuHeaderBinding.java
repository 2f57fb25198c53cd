/*
 * Binds the inflated menu header layout into one object that holds its LinearLayout root and
 * eleven children: two image views, three linear layouts and six text views. Callers reach it
 * through either inflate overload, or by passing an existing root to bind. Every path ends in
 * bind, which looks up each child in a fixed order and builds the object only if all are present.
 * The fields are final, so the references stay fixed for the life of the binding.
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

public final class MenuHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBigIcon;

  @NonNull
  public final ImageView ivLogin;

  @NonNull
  public final LinearLayout llAccountManagement;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final TextView tvAccountManagmentDivider;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvHyphen;

  @NonNull
  public final TextView tvLoginName;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvUserName;

  /**
   * Takes views that bind has already found, in field order. It does no lookups or null checks
   * itself, so a caller using it directly must supply matching views.
   */
  public MenuHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBigIcon,
      @NonNull ImageView ivLogin, @NonNull LinearLayout llAccountManagement,
      @NonNull LinearLayout llLogin, @NonNull LinearLayout llLogout,
      @NonNull TextView tvAccountManagmentDivider, @NonNull TextView tvDeleteAccount,
      @NonNull TextView tvHyphen, @NonNull TextView tvLoginName, @NonNull TextView tvLogout,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivBigIcon = ivBigIcon;
    this.ivLogin = ivLogin;
    this.llAccountManagement = llAccountManagement;
    this.llLogin = llLogin;
    this.llLogout = llLogout;
    this.tvAccountManagmentDivider = tvAccountManagmentDivider;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvHyphen = tvHyphen;
    this.tvLoginName = tvLoginName;
    this.tvLogout = tvLogout;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here. The root is attached by addView only when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first missing child. For example, if iv_big_icon
    // is found but iv_login is not, id holds R.id.iv_login when the break fires. The exception
    // then reports only that first gap, even if later children are also absent.
    missingId: {
      id = R.id.iv_big_icon;
      ImageView ivBigIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBigIcon == null) {
        break missingId;
      }

      id = R.id.iv_login;
      ImageView ivLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.ll_account_management;
      LinearLayout llAccountManagement = ViewBindings.findChildViewById(rootView, id);
      if (llAccountManagement == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.tv_account_managment_divider;
      TextView tvAccountManagmentDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountManagmentDivider == null) {
        break missingId;
      }

      id = R.id.tv_delete_account;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_hyphen;
      TextView tvHyphen = ViewBindings.findChildViewById(rootView, id);
      if (tvHyphen == null) {
        break missingId;
      }

      id = R.id.tv_login_name;
      TextView tvLoginName = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginName == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of any other type throws
      // ClassCastException.
      return new MenuHeaderBinding((LinearLayout) rootView, ivBigIcon, ivLogin,
          llAccountManagement, llLogin, llLogout, tvAccountManagmentDivider, tvDeleteAccount,
          tvHyphen, tvLoginName, tvLogout, tvUserName);
    }
    // getResourceName turns the failing numeric id into its full resource name, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
