/*
 * Gives typed access to the views of the item_route layout, so callers read fields instead of
 * repeating findViewById calls. An instance comes either from inflate, which builds the layout and
 * hands its root to bind, or from bind on a view tree the caller already has. bind looks up twelve
 * child views by id in a fixed order, takes the root itself as llRoute, and throws a
 * NullPointerException naming the first id it cannot find. Each field is final, so a binding keeps
 * the views it was built with.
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

public final class ItemRouteBinding implements ViewBinding {
  /**
   * Root of the layout; bind requires it to be a LinearLayout and also stores this same object in
   * llRoute.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivRouteDetail;

  @NonNull
  public final ImageView ivSaveRoute;

  @NonNull
  public final ImageView ivStartRoute;

  /**
   * Not looked up by id: bind fills it with the root view itself, so llRoute and rootView hold the
   * same object when the binding comes from bind.
   */
  @NonNull
  public final LinearLayout llRoute;

  @NonNull
  public final LinearLayout llRouteContent;

  @NonNull
  public final LinearLayout llRouteDetail;

  @NonNull
  public final LinearLayout llStartRoute;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvRouteDelay;

  @NonNull
  public final TextView tvRouteDetail;

  @NonNull
  public final TextView tvRouteName;

  @NonNull
  public final TextView tvStartRoute;

  /**
   * Stores the views exactly as given, with no checks of its own; going through bind is what
   * ensures each one was actually found under the root.
   */
  public ItemRouteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRouteDetail,
      @NonNull ImageView ivSaveRoute, @NonNull ImageView ivStartRoute,
      @NonNull LinearLayout llRoute, @NonNull LinearLayout llRouteContent,
      @NonNull LinearLayout llRouteDetail, @NonNull LinearLayout llStartRoute,
      @NonNull TextView tvDistance, @NonNull TextView tvDuration, @NonNull TextView tvRouteDelay,
      @NonNull TextView tvRouteDetail, @NonNull TextView tvRouteName,
      @NonNull TextView tvStartRoute) {
    this.rootView = rootView;
    this.ivRouteDetail = ivRouteDetail;
    this.ivSaveRoute = ivSaveRoute;
    this.ivStartRoute = ivStartRoute;
    this.llRoute = llRoute;
    this.llRouteContent = llRouteContent;
    this.llRouteDetail = llRouteDetail;
    this.llStartRoute = llStartRoute;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvRouteDelay = tvRouteDelay;
    this.tvRouteDetail = tvRouteDetail;
    this.tvRouteName = tvRouteName;
    this.tvStartRoute = tvStartRoute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller has to add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets it build the root's layout
    // params for that parent type, and the returned view is the root rather than the parent. When
    // attachToParent is true, parent must be non-null, because parent.addView is called on it.
    View root = inflater.inflate(R.layout.item_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemRouteBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so when a lookup fails and breaks out of the block, the
    // code after it still holds the id that was missing.
    int id;
    // A break leaves this labeled block and skips the return, landing on the exception below; the
    // block ends normally only through the return once every lookup has succeeded.
    missingId: {
      id = R.id.iv_route_detail;
      // Lookups run in this order, so if several views are missing, only the first one in this
      // sequence is named in the message.
      ImageView ivRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteDetail == null) {
        break missingId;
      }

      id = R.id.iv_save_route;
      ImageView ivSaveRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveRoute == null) {
        break missingId;
      }

      id = R.id.iv_start_route;
      ImageView ivStartRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivStartRoute == null) {
        break missingId;
      }

      // The root itself is taken as this layout, with no lookup; a root of another type fails here
      // with a ClassCastException instead of the missing-view message.
      LinearLayout llRoute = (LinearLayout) rootView;

      id = R.id.ll_route_content;
      LinearLayout llRouteContent = ViewBindings.findChildViewById(rootView, id);
      if (llRouteContent == null) {
        break missingId;
      }

      id = R.id.ll_route_detail;
      LinearLayout llRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (llRouteDetail == null) {
        break missingId;
      }

      id = R.id.ll_start_route;
      LinearLayout llStartRoute = ViewBindings.findChildViewById(rootView, id);
      if (llStartRoute == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_route_delay;
      TextView tvRouteDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDelay == null) {
        break missingId;
      }

      id = R.id.tv_route_detail;
      TextView tvRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDetail == null) {
        break missingId;
      }

      id = R.id.tv_route_name;
      TextView tvRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteName == null) {
        break missingId;
      }

      id = R.id.tv_start_route;
      TextView tvStartRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRoute == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so the binding ends up holding it under
      // both rootView and llRoute.
      return new ItemRouteBinding((LinearLayout) rootView, ivRouteDetail, ivSaveRoute, ivStartRoute,
          llRoute, llRouteContent, llRouteDetail, llStartRoute, tvDistance, tvDuration,
          tvRouteDelay, tvRouteDetail, tvRouteName, tvStartRoute);
    }
    // Turns the numeric id into its full name, such as
    // "com.zenneren.mobile.ta.android:id/tv_distance". The message then reads "Missing required
    // view with ID: com.zenneren.mobile.ta.android:id/tv_distance".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
