/*
 * Binds the activity_choose_push_channels layout to public final fields, so callers do not have to
 * repeat findViewById calls. The layout has a LinearLayout root holding an ad area, header and
 * content containers, two list views, and title, hint and save text views. inflate creates the
 * tree and passes it to bind, and bind can also wrap a tree inflated elsewhere. bind checks eight
 * children in a fixed order and stops at the first one that is absent, reporting it by resource
 * name in a NullPointerException, so a binding that is returned has every field filled.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ActivityChoosePushChannelsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout adSpace;

  @NonNull
  public final LinearLayout llChoosePushChannels;

  @NonNull
  public final LinearLayout llChoosePushChannelsContent;

  @NonNull
  public final LinearLayout llChoosePushChannelsHeader;

  @NonNull
  public final ListView lvChoosePushChannelSections;

  @NonNull
  public final ListView lvChoosePushChannels;

  @NonNull
  public final TextView tvChoosePushChannelsHint;

  @NonNull
  public final TextView tvChoosePushChannelsTitle;

  @NonNull
  public final TextView tvSave;

  public ActivityChoosePushChannelsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adSpace, @NonNull LinearLayout llChoosePushChannels,
      @NonNull LinearLayout llChoosePushChannelsContent,
      @NonNull LinearLayout llChoosePushChannelsHeader,
      @NonNull ListView lvChoosePushChannelSections, @NonNull ListView lvChoosePushChannels,
      @NonNull TextView tvChoosePushChannelsHint, @NonNull TextView tvChoosePushChannelsTitle,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.adSpace = adSpace;
    this.llChoosePushChannels = llChoosePushChannels;
    this.llChoosePushChannelsContent = llChoosePushChannelsContent;
    this.llChoosePushChannelsHeader = llChoosePushChannelsHeader;
    this.lvChoosePushChannelSections = lvChoosePushChannelSections;
    this.lvChoosePushChannels = lvChoosePushChannels;
    this.tvChoosePushChannelsHint = tvChoosePushChannelsHint;
    this.tvChoosePushChannelsTitle = tvChoosePushChannelsTitle;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePushChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePushChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The parent, when given, only shapes the root's layout
    // parameters, and addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_choose_push_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePushChannelsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break out of the labeled block it still holds
    // the ID of the view that was not found. If both ad_space and tv_save were missing, only
    // ad_space would be named, because it is checked first.
    int id;
    missingId: {
      id = R.id.ad_space;
      LinearLayout adSpace = ViewBindings.findChildViewById(rootView, id);
      if (adSpace == null) {
        break missingId;
      }

      // No lookup here: the root LinearLayout itself fills llChoosePushChannels, so that field and
      // rootView refer to the same view.
      LinearLayout llChoosePushChannels = (LinearLayout) rootView;

      id = R.id.ll_choose_push_channels_content;
      LinearLayout llChoosePushChannelsContent = ViewBindings.findChildViewById(rootView, id);
      if (llChoosePushChannelsContent == null) {
        break missingId;
      }

      id = R.id.ll_choose_push_channels_header;
      LinearLayout llChoosePushChannelsHeader = ViewBindings.findChildViewById(rootView, id);
      if (llChoosePushChannelsHeader == null) {
        break missingId;
      }

      id = R.id.lv_choose_push_channel_sections;
      ListView lvChoosePushChannelSections = ViewBindings.findChildViewById(rootView, id);
      if (lvChoosePushChannelSections == null) {
        break missingId;
      }

      id = R.id.lv_choose_push_channels;
      ListView lvChoosePushChannels = ViewBindings.findChildViewById(rootView, id);
      if (lvChoosePushChannels == null) {
        break missingId;
      }

      id = R.id.tv_choose_push_channels_hint;
      TextView tvChoosePushChannelsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePushChannelsHint == null) {
        break missingId;
      }

      id = R.id.tv_choose_push_channels_title;
      TextView tvChoosePushChannelsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePushChannelsTitle == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      return new ActivityChoosePushChannelsBinding((LinearLayout) rootView, adSpace,
          llChoosePushChannels, llChoosePushChannelsContent, llChoosePushChannelsHeader,
          lvChoosePushChannelSections, lvChoosePushChannels, tvChoosePushChannelsHint,
          tvChoosePushChannelsTitle, tvSave);
    }
    // getResourceName yields the full package:type/name form, so the message points at the exact
    // layout entry. This runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
