/*
 * Binds a card-shaped list item layout: a CardView root plus nineteen child views, eight of them a
 * numbered run of image views. The two inflate methods inflate the layout resource and delegate to
 * bind. bind looks up every child by id in a fixed order, stops at the first one it cannot find,
 * and otherwise passes all of them, with the root, to the constructor. The resulting fields are
 * final, so one binding always refers to the same view objects, which suits holding it alongside a
 * reused list item view.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

/**
 * View Binding class for layout_my_511_camera_list_item.xml
 */
public final class LayoutMy511CameraListItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final ImageView ivCamera;

  /**
   * First of eight image views, ivCameraIndex1 to ivCameraIndex8, each bound to its own id. bind
   * checks every one separately, so a layout with only seven of them fails.
   */
  @NonNull
  public final ImageView ivCameraIndex1;

  @NonNull
  public final ImageView ivCameraIndex2;

  @NonNull
  public final ImageView ivCameraIndex3;

  @NonNull
  public final ImageView ivCameraIndex4;

  @NonNull
  public final ImageView ivCameraIndex5;

  @NonNull
  public final ImageView ivCameraIndex6;

  @NonNull
  public final ImageView ivCameraIndex7;

  @NonNull
  public final ImageView ivCameraIndex8;

  @NonNull
  public final ImageView ivNextCamera;

  @NonNull
  public final ImageView ivPreviousCamera;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final ImageView ivShowOnMap;

  /**
   * Bound by its own id and checked separately from the eight numbered image views; bind does not
   * require those views to be its children.
   */
  @NonNull
  public final LinearLayout llCameraIndex;

  @NonNull
  public final LinearLayout llCameraItem;

  @NonNull
  public final ProgressBar pbCamera;

  @NonNull
  public final RelativeLayout rlCamera;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root and nineteen children in the same order that bind passes them. Adding a view
   * means changing the fields, this parameter list and the call in bind together. No argument is
   * checked for null here.
   */
  public LayoutMy511CameraListItemBinding(@NonNull CardView rootCardView,
      @NonNull ImageView ivCamera, @NonNull ImageView ivCameraIndex1,
      @NonNull ImageView ivCameraIndex2, @NonNull ImageView ivCameraIndex3,
      @NonNull ImageView ivCameraIndex4, @NonNull ImageView ivCameraIndex5,
      @NonNull ImageView ivCameraIndex6, @NonNull ImageView ivCameraIndex7,
      @NonNull ImageView ivCameraIndex8, @NonNull ImageView ivNextCamera,
      @NonNull ImageView ivPreviousCamera, @NonNull ImageView ivRemove,
      @NonNull ImageView ivShowOnMap, @NonNull LinearLayout llCameraIndex,
      @NonNull LinearLayout llCameraItem, @NonNull ProgressBar pbCamera,
      @NonNull RelativeLayout rlCamera, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootCardView = rootCardView;
    this.ivCamera = ivCamera;
    this.ivCameraIndex1 = ivCameraIndex1;
    this.ivCameraIndex2 = ivCameraIndex2;
    this.ivCameraIndex3 = ivCameraIndex3;
    this.ivCameraIndex4 = ivCameraIndex4;
    this.ivCameraIndex5 = ivCameraIndex5;
    this.ivCameraIndex6 = ivCameraIndex6;
    this.ivCameraIndex7 = ivCameraIndex7;
    this.ivCameraIndex8 = ivCameraIndex8;
    this.ivNextCamera = ivNextCamera;
    this.ivPreviousCamera = ivPreviousCamera;
    this.ivRemove = ivRemove;
    this.ivShowOnMap = ivShowOnMap;
    this.llCameraIndex = llCameraIndex;
    this.llCameraItem = llCameraItem;
    this.pbCamera = pbCamera;
    this.rlCamera = rlCamera;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the exact view handed to bind, typed as CardView so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootCardView;
  }

  /**
   * Convenience overload: no parent is given and nothing is attached, so the caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static LayoutMy511CameraListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMy511CameraListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater, but attach is always false. When attachToParent is
    // true, addView is called explicitly, and a null parent then throws a NullPointerException
    // before bind runs.
    View root = inflater.inflate(R.layout.layout_my_511_camera_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMy511CameraListItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after any break, it holds the id that failed. For
    // example, if iv_camera_index5 is missing, indexes 1 to 4 have already been found, id equals
    // R.id.iv_camera_index5, and indexes 6 to 8 are never tried.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; falling out of the
    // block is impossible because its last statement returns.
    missingId: {
      id = R.id.iv_camera;
      // Returns null when no view with this id is found under rootView, which is the signal for
      // the break.
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_camera_index1;
      ImageView ivCameraIndex1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIndex1 == null) {
        break missingId;
      }

      id = R.id.iv_camera_index2;
      ImageView ivCameraIndex2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIndex2 == null) {
        break missingId;
      }

      id = R.id.iv_camera_index3;
      ImageView ivCameraIndex3 = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIndex3 == null) {
        break missingId;
      }

      id = R.id.iv_camera_index4;
      ImageView ivCameraIndex4 = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIndex4 == null) {
        break missingId;
      }

      id = R.id.iv_camera_index5;
      ImageView ivCameraIndex5 = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIndex5 == null) {
        break missingId;
      }

      id = R.id.iv_camera_index6;
      ImageView ivCameraIndex6 = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIndex6 == null) {
        break missingId;
      }

      id = R.id.iv_camera_index7;
      ImageView ivCameraIndex7 = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIndex7 == null) {
        break missingId;
      }

      id = R.id.iv_camera_index8;
      ImageView ivCameraIndex8 = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraIndex8 == null) {
        break missingId;
      }

      id = R.id.iv_next_camera;
      ImageView ivNextCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivNextCamera == null) {
        break missingId;
      }

      id = R.id.iv_previous_camera;
      ImageView ivPreviousCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviousCamera == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.iv_show_on_map;
      ImageView ivShowOnMap = ViewBindings.findChildViewById(rootView, id);
      if (ivShowOnMap == null) {
        break missingId;
      }

      id = R.id.ll_camera_index;
      LinearLayout llCameraIndex = ViewBindings.findChildViewById(rootView, id);
      if (llCameraIndex == null) {
        break missingId;
      }

      id = R.id.ll_camera_item;
      LinearLayout llCameraItem = ViewBindings.findChildViewById(rootView, id);
      if (llCameraItem == null) {
        break missingId;
      }

      id = R.id.pb_camera;
      ProgressBar pbCamera = ViewBindings.findChildViewById(rootView, id);
      if (pbCamera == null) {
        break missingId;
      }

      id = R.id.rl_camera;
      RelativeLayout rlCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlCamera == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all nineteen lookups return non-null. The cast requires the inflated root
      // itself to be a CardView, otherwise a ClassCastException is thrown.
      return new LayoutMy511CameraListItemBinding((CardView) rootView, ivCamera, ivCameraIndex1,
          ivCameraIndex2, ivCameraIndex3, ivCameraIndex4, ivCameraIndex5, ivCameraIndex6,
          ivCameraIndex7, ivCameraIndex8, ivNextCamera, ivPreviousCamera, ivRemove, ivShowOnMap,
          llCameraIndex, llCameraItem, pbCamera, rlCamera, tvDescription, tvTitle);
    }
    // Converts the failing integer id into its full resource name so the message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
