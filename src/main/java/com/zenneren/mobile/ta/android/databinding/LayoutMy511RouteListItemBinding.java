/*
 * Binds a card-shaped list item layout with a CardView root and ten child views: four image views,
 * a LinearLayout, a RelativeLayout and four text views. inflate inflates the layout resource,
 * optionally adds the root to a parent, and hands it to bind. bind resolves the ten children in a
 * fixed order, throws on the first missing one, and otherwise builds the binding, whose final
 * fields then stay fixed for its lifetime.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

/**
 * View Binding class for layout_my_511_route_list_item.xml
 */
public final class LayoutMy511RouteListItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final ImageView ivAlert;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivShowRouteDetail;

  @NonNull
  public final LinearLayout llRouteItem;

  @NonNull
  public final RelativeLayout rlRouteStatus;

  @NonNull
  public final TextView tvDelayTime;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvNoTrafficTime;

  @NonNull
  public final TextView tvTitle;

  public LayoutMy511RouteListItemBinding(@NonNull CardView rootCardView,
      @NonNull ImageView ivAlert, @NonNull ImageView ivFav, @NonNull ImageView ivLogo,
      @NonNull ImageView ivShowRouteDetail, @NonNull LinearLayout llRouteItem,
      @NonNull RelativeLayout rlRouteStatus, @NonNull TextView tvDelayTime,
      @NonNull TextView tvDistance, @NonNull TextView tvNoTrafficTime, @NonNull TextView tvTitle) {
    this.rootCardView = rootCardView;
    this.ivAlert = ivAlert;
    this.ivFav = ivFav;
    this.ivLogo = ivLogo;
    this.ivShowRouteDetail = ivShowRouteDetail;
    this.llRouteItem = llRouteItem;
    this.rlRouteStatus = rlRouteStatus;
    this.tvDelayTime = tvDelayTime;
    this.tvDistance = tvDistance;
    this.tvNoTrafficTime = tvNoTrafficTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the CardView that bind received as rootView.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootCardView;
  }

  /**
   * Delegates with a null parent and attach set to false, so the root is returned detached.
   */
  @NonNull
  public static LayoutMy511RouteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMy511RouteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false here; when attachToParent is true the root is added by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_my_511_route_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMy511RouteListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break the error reports the first missing view.
    // For example, if tv_distance is absent, the seven earlier lookups have passed and id is
    // R.id.tv_distance when the block is left.
    int id;
    missingId: {
      id = R.id.iv_alert;
      // Yields null when the id is not found under rootView, which triggers the break to the error
      // path.
      ImageView ivAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivAlert == null) {
        break missingId;
      }

      id = R.id.iv_fav;
      ImageView ivFav = ViewBindings.findChildViewById(rootView, id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_show_route_detail;
      ImageView ivShowRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivShowRouteDetail == null) {
        break missingId;
      }

      id = R.id.ll_route_item;
      LinearLayout llRouteItem = ViewBindings.findChildViewById(rootView, id);
      if (llRouteItem == null) {
        break missingId;
      }

      id = R.id.rl_route_status;
      RelativeLayout rlRouteStatus = ViewBindings.findChildViewById(rootView, id);
      if (rlRouteStatus == null) {
        break missingId;
      }

      id = R.id.tv_delay_time;
      TextView tvDelayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDelayTime == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_no_traffic_time;
      TextView tvNoTrafficTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTrafficTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast fails with ClassCastException if the
      // inflated root is not a CardView.
      return new LayoutMy511RouteListItemBinding((CardView) rootView, ivAlert, ivFav, ivLogo,
          ivShowRouteDetail, llRouteItem, rlRouteStatus, tvDelayTime, tvDistance, tvNoTrafficTime,
          tvTitle);
    }
    // The missing view's full resource name is looked up from the failing id and appended to the
    // message of an unchecked exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
