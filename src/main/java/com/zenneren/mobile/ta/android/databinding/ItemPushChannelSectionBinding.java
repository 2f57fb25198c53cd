/*
 * Binds the item_push_channel_section layout: a section header with a type icon, a name and a
 * controller area, plus the ListView that holds the section's channel rows. Both inflate overloads
 * create the tree and pass its root to bind, which looks up five children in a fixed order. The
 * first absent child stops the lookup and is reported by its resource name. A returned instance
 * always has the root and all five children set.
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

public final class ItemPushChannelSectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivPushChannelSectionController;

  @NonNull
  public final ImageView ivPushChannelSectionType;

  /**
   * Found by id below the root, unlike rootView, so it is a separate LinearLayout nested inside
   * the root and not the root itself.
   */
  @NonNull
  public final LinearLayout llPushChannelSectionController;

  /**
   * Holds the channel rows of this section; nothing here sets its adapter or items.
   */
  @NonNull
  public final ListView lvChoosePushChannels;

  @NonNull
  public final TextView tvPushChannelSectionName;

  public ItemPushChannelSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPushChannelSectionController,
      @NonNull ImageView ivPushChannelSectionType,
      @NonNull LinearLayout llPushChannelSectionController, @NonNull ListView lvChoosePushChannels,
      @NonNull TextView tvPushChannelSectionName) {
    this.rootView = rootView;
    this.ivPushChannelSectionController = ivPushChannelSectionController;
    this.ivPushChannelSectionType = ivPushChannelSectionType;
    this.llPushChannelSectionController = llPushChannelSectionController;
    this.lvChoosePushChannels = lvChoosePushChannels;
    this.tvPushChannelSectionName = tvPushChannelSectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushChannelSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attach; the caller places the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushChannelSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; the addView below does the attach and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_push_channel_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushChannelSectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The order is controller icon, type icon, controller layout, list, then name; if the list is
    // missing, id stays R.id.lv_choose_push_channels and the name is never searched.
    missingId: {
      id = R.id.iv_push_channel_section_controller;
      ImageView ivPushChannelSectionController = ViewBindings.findChildViewById(rootView, id);
      if (ivPushChannelSectionController == null) {
        break missingId;
      }

      id = R.id.iv_push_channel_section_type;
      ImageView ivPushChannelSectionType = ViewBindings.findChildViewById(rootView, id);
      if (ivPushChannelSectionType == null) {
        break missingId;
      }

      id = R.id.ll_push_channel_section_controller;
      LinearLayout llPushChannelSectionController = ViewBindings.findChildViewById(rootView, id);
      if (llPushChannelSectionController == null) {
        break missingId;
      }

      id = R.id.lv_choose_push_channels;
      ListView lvChoosePushChannels = ViewBindings.findChildViewById(rootView, id);
      if (lvChoosePushChannels == null) {
        break missingId;
      }

      id = R.id.tv_push_channel_section_name;
      TextView tvPushChannelSectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvPushChannelSectionName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown after all five children were found.
      return new ItemPushChannelSectionBinding((LinearLayout) rootView,
          ivPushChannelSectionController, ivPushChannelSectionType,
          llPushChannelSectionController, lvChoosePushChannels, tvPushChannelSectionName);
    }
    // getResourceName gives the full package:type/entry form of id and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
