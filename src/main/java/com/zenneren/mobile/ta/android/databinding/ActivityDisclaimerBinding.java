/*
 * Collects the views of the activity_disclaimer layout into one object: sixteen distinct views
 * held in seventeen fields. They include a back image, a title, agree and disagree buttons, and
 * terms, privacy and disclaimer text views with their dividers, plus a web container with a
 * progress bar and a WebView. inflate produces the view tree and delegates to bind, which finds
 * fifteen children by ID and reuses the root for llDisclaimer. The first child that cannot be
 * found stops binding with a NullPointerException naming it, so no partly filled binding is
 * returned.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ActivityDisclaimerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llDisclaimer;

  @NonNull
  public final LinearLayout llDisclaimerDescription;

  @NonNull
  public final ProgressBar pbWeb;

  @NonNull
  public final RelativeLayout rlWebContainer;

  @NonNull
  public final Button tvAgree;

  @NonNull
  public final Button tvDisagree;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final TextView tvDisclaimerDescription;

  @NonNull
  public final TextView tvDisclaimerDivider;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvPrivacyDivider;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTermsDivider;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView wvInternal;

  /**
   * Takes the views in field order. bind passes the root twice, once as rootView and once as
   * llDisclaimer.
   */
  public ActivityDisclaimerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llDisclaimer, @NonNull LinearLayout llDisclaimerDescription,
      @NonNull ProgressBar pbWeb, @NonNull RelativeLayout rlWebContainer, @NonNull Button tvAgree,
      @NonNull Button tvDisagree, @NonNull TextView tvDisclaimer,
      @NonNull TextView tvDisclaimerDescription, @NonNull TextView tvDisclaimerDivider,
      @NonNull TextView tvPrivacy, @NonNull TextView tvPrivacyDivider, @NonNull TextView tvTerms,
      @NonNull TextView tvTermsDivider, @NonNull TextView tvTitle, @NonNull WebView wvInternal) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llDisclaimer = llDisclaimer;
    this.llDisclaimerDescription = llDisclaimerDescription;
    this.pbWeb = pbWeb;
    this.rlWebContainer = rlWebContainer;
    this.tvAgree = tvAgree;
    this.tvDisagree = tvDisagree;
    this.tvDisclaimer = tvDisclaimer;
    this.tvDisclaimerDescription = tvDisclaimerDescription;
    this.tvDisclaimerDivider = tvDisclaimerDivider;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacyDivider = tvPrivacyDivider;
    this.tvTerms = tvTerms;
    this.tvTermsDivider = tvTermsDivider;
    this.tvTitle = tvTitle;
    this.wvInternal = wvInternal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by addView below, so attachToParent true with
    // a null parent fails there.
    View root = inflater.inflate(R.layout.activity_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisclaimerBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the failure path can name it. For example, if tv_privacy
    // were missing, the lookups from iv_back to tv_disclaimer_divider would succeed and the break
    // would leave id equal to R.id.tv_privacy. The message would name that view, and the views
    // after it would not be checked.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root stands in for llDisclaimer without a search, so llDisclaimer and rootView are the
      // same object, and a root of another type throws ClassCastException.
      LinearLayout llDisclaimer = (LinearLayout) rootView;

      id = R.id.ll_disclaimer_description;
      LinearLayout llDisclaimerDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDisclaimerDescription == null) {
        break missingId;
      }

      id = R.id.pb_web;
      ProgressBar pbWeb = ViewBindings.findChildViewById(rootView, id);
      if (pbWeb == null) {
        break missingId;
      }

      id = R.id.rl_web_container;
      RelativeLayout rlWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlWebContainer == null) {
        break missingId;
      }

      // tvAgree and tvDisagree are typed as Button. Because findChildViewById returns a generic
      // type, a view of another type under this ID surfaces as ClassCastException at this
      // assignment, not as null.
      id = R.id.tv_agree;
      Button tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_disagree;
      Button tvDisagree = ViewBindings.findChildViewById(rootView, id);
      if (tvDisagree == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer_description;
      TextView tvDisclaimerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimerDescription == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer_divider;
      TextView tvDisclaimerDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimerDivider == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_divider;
      TextView tvPrivacyDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyDivider == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tv_terms_divider;
      TextView tvTermsDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsDivider == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The WebView is looked up last, so its absence is reported only if every other child was
      // found.
      id = R.id.wv_internal;
      WebView wvInternal = ViewBindings.findChildViewById(rootView, id);
      if (wvInternal == null) {
        break missingId;
      }

      return new ActivityDisclaimerBinding((LinearLayout) rootView, ivBack, llDisclaimer,
          llDisclaimerDescription, pbWeb, rlWebContainer, tvAgree, tvDisagree, tvDisclaimer,
          tvDisclaimerDescription, tvDisclaimerDivider, tvPrivacy, tvPrivacyDivider, tvTerms,
          tvTermsDivider, tvTitle, wvInternal);
    }
    // Only the first missing ID reaches this line, converted to its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
