/*
 * Gives typed access to the views of the route-summarization activity layout, so callers read
 * fields instead of searching the view tree. Either inflate method builds
 * R.layout.activity_route_summarization and passes the resulting root to bind. bind looks up each
 * required child by id in a fixed order and either returns an instance with every field filled or
 * throws, naming the first id it could not find. The constructor only stores the references it is
 * given, and getRoot hands back the ConstraintLayout root.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenneren.mobile.ta.android.R;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Every field is final and is set once by the constructor. The class assumes bind has checked that
 * no required view is missing. Adding a view to the layout therefore means adding a field, a
 * constructor parameter, an assignment, a lookup in bind and an argument in the final constructor
 * call, all in matching positions.
 */
public final class ActivityRouteSummarizationBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts whatever view it receives to ConstraintLayout, so a
   * root of another type fails with ClassCastException, but only after every child lookup has
   * succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ConstraintLayout cameraEventsGroup;

  @NonNull
  public final ConstraintLayout closureEventsGroup;

  @NonNull
  public final ConstraintLayout constructionEventsGroup;

  @NonNull
  public final ImageView imgClosureEvents;

  @NonNull
  public final ImageView imgConstructionEvents;

  @NonNull
  public final ImageView imgEvents;

  @NonNull
  public final ImageView imgIncident;

  @NonNull
  public final ImageView imgRoadEvent;

  @NonNull
  public final ImageView imgWeatherEvents;

  @NonNull
  public final ImageView imgWeatherIncidentEvents;

  @NonNull
  public final ConstraintLayout incidentGroup;

  @NonNull
  public final LinearLayout layoutCamera;

  @NonNull
  public final MaterialCardView mapCardView;

  /**
   * Map view from the Mapbox SDK. The binding only holds the reference, so forwarding the activity
   * lifecycle calls that this map view expects is left to the code using the binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout roadEventGroup;

  @NonNull
  public final TextView tvCameraEventsCount;

  @NonNull
  public final TextView tvClosureEventsCount;

  @NonNull
  public final TextView tvConfirmNote;

  @NonNull
  public final TextView tvConstructionEventsCount;

  @NonNull
  public final TextView tvEvents;

  @NonNull
  public final TextView tvIncidentCount;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvRoadEventCount;

  @NonNull
  public final TextView tvSummarizationTitle;

  @NonNull
  public final TextView tvWeatherEventsCount;

  @NonNull
  public final TextView tvWeatherIncidentEventsCount;

  @NonNull
  public final ConstraintLayout weatherEventsGroup;

  @NonNull
  public final ConstraintLayout weatherIncidentEventsGroup;

  /**
   * Arguments are positional, and many share a type: eight ConstraintLayout and eleven TextView
   * parameters. Swapping two of the same type still compiles but wires each field to the wrong
   * view, so callers must keep the order of the parameter list.
   */
  public ActivityRouteSummarizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm,
      @NonNull ConstraintLayout cameraEventsGroup, @NonNull ConstraintLayout closureEventsGroup,
      @NonNull ConstraintLayout constructionEventsGroup, @NonNull ImageView imgClosureEvents,
      @NonNull ImageView imgConstructionEvents, @NonNull ImageView imgEvents,
      @NonNull ImageView imgIncident, @NonNull ImageView imgRoadEvent,
      @NonNull ImageView imgWeatherEvents, @NonNull ImageView imgWeatherIncidentEvents,
      @NonNull ConstraintLayout incidentGroup, @NonNull LinearLayout layoutCamera,
      @NonNull MaterialCardView mapCardView, @NonNull MapView mapView,
      @NonNull ConstraintLayout roadEventGroup, @NonNull TextView tvCameraEventsCount,
      @NonNull TextView tvClosureEventsCount, @NonNull TextView tvConfirmNote,
      @NonNull TextView tvConstructionEventsCount, @NonNull TextView tvEvents,
      @NonNull TextView tvIncidentCount, @NonNull TextView tvLoading,
      @NonNull TextView tvRoadEventCount, @NonNull TextView tvSummarizationTitle,
      @NonNull TextView tvWeatherEventsCount, @NonNull TextView tvWeatherIncidentEventsCount,
      @NonNull ConstraintLayout weatherEventsGroup,
      @NonNull ConstraintLayout weatherIncidentEventsGroup) {
    // No argument is checked here. The @NonNull annotations only guide tooling, so a null passed
    // in is stored as null; the non-null guarantee comes from bind.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cameraEventsGroup = cameraEventsGroup;
    this.closureEventsGroup = closureEventsGroup;
    this.constructionEventsGroup = constructionEventsGroup;
    this.imgClosureEvents = imgClosureEvents;
    this.imgConstructionEvents = imgConstructionEvents;
    this.imgEvents = imgEvents;
    this.imgIncident = imgIncident;
    this.imgRoadEvent = imgRoadEvent;
    this.imgWeatherEvents = imgWeatherEvents;
    this.imgWeatherIncidentEvents = imgWeatherIncidentEvents;
    this.incidentGroup = incidentGroup;
    this.layoutCamera = layoutCamera;
    this.mapCardView = mapCardView;
    this.mapView = mapView;
    this.roadEventGroup = roadEventGroup;
    this.tvCameraEventsCount = tvCameraEventsCount;
    this.tvClosureEventsCount = tvClosureEventsCount;
    this.tvConfirmNote = tvConfirmNote;
    this.tvConstructionEventsCount = tvConstructionEventsCount;
    this.tvEvents = tvEvents;
    this.tvIncidentCount = tvIncidentCount;
    this.tvLoading = tvLoading;
    this.tvRoadEventCount = tvRoadEventCount;
    this.tvSummarizationTitle = tvSummarizationTitle;
    this.tvWeatherEventsCount = tvWeatherEventsCount;
    this.tvWeatherIncidentEventsCount = tvWeatherIncidentEventsCount;
    this.weatherEventsGroup = weatherEventsGroup;
    this.weatherIncidentEventsGroup = weatherIncidentEventsGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteSummarizationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes get no LayoutParams from a container. This
    // suits an activity that passes getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteSummarizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. When a parent is given, it is still used to build LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_route_summarization, parent, false);
    // Attaching is done by hand after inflation. attachToParent true with a null parent fails at
    // addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required view is missing, the root has already been
    // added to the parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityRouteSummarizationBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id kept for the error message.
    int id;
    // The return at the end of the block exits the method once all lookups succeed. The code after
    // the block is reached only through a break, with id set to the lookup that failed.
    missingId: {
      // The order of these lookups decides which id is reported. For example, if both btn_confirm
      // and tv_loading are absent, btn_cancel is found, btn_confirm fails first, and the message
      // names only btn_confirm.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cameraEvents_group;
      ConstraintLayout cameraEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (cameraEventsGroup == null) {
        break missingId;
      }

      id = R.id.closureEvents_group;
      ConstraintLayout closureEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (closureEventsGroup == null) {
        break missingId;
      }

      id = R.id.constructionEvents_group;
      ConstraintLayout constructionEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (constructionEventsGroup == null) {
        break missingId;
      }

      id = R.id.img_closureEvents;
      ImageView imgClosureEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgClosureEvents == null) {
        break missingId;
      }

      id = R.id.img_constructionEvents;
      ImageView imgConstructionEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgConstructionEvents == null) {
        break missingId;
      }

      id = R.id.img_events;
      ImageView imgEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgEvents == null) {
        break missingId;
      }

      id = R.id.img_incident;
      ImageView imgIncident = ViewBindings.findChildViewById(rootView, id);
      if (imgIncident == null) {
        break missingId;
      }

      id = R.id.img_roadEvent;
      ImageView imgRoadEvent = ViewBindings.findChildViewById(rootView, id);
      if (imgRoadEvent == null) {
        break missingId;
      }

      id = R.id.img_weatherEvents;
      ImageView imgWeatherEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgWeatherEvents == null) {
        break missingId;
      }

      id = R.id.img_weatherIncidentEvents;
      ImageView imgWeatherIncidentEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgWeatherIncidentEvents == null) {
        break missingId;
      }

      id = R.id.incident_group;
      ConstraintLayout incidentGroup = ViewBindings.findChildViewById(rootView, id);
      if (incidentGroup == null) {
        break missingId;
      }

      id = R.id.layout_camera;
      LinearLayout layoutCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutCamera == null) {
        break missingId;
      }

      // Library view types are found the same way. The id only has to exist somewhere under
      // rootView, not as a direct child.
      id = R.id.map_card_view;
      MaterialCardView mapCardView = ViewBindings.findChildViewById(rootView, id);
      if (mapCardView == null) {
        break missingId;
      }

      // This id is mapView, not written with underscores like most others, so a renamed layout id
      // must match this R constant exactly.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.roadEvent_group;
      ConstraintLayout roadEventGroup = ViewBindings.findChildViewById(rootView, id);
      if (roadEventGroup == null) {
        break missingId;
      }

      id = R.id.tv_cameraEvents_count;
      TextView tvCameraEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraEventsCount == null) {
        break missingId;
      }

      id = R.id.tv_closureEvents_count;
      TextView tvClosureEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvClosureEventsCount == null) {
        break missingId;
      }

      id = R.id.tv_confirm_note;
      TextView tvConfirmNote = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmNote == null) {
        break missingId;
      }

      id = R.id.tv_constructionEvents_count;
      TextView tvConstructionEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvConstructionEventsCount == null) {
        break missingId;
      }

      id = R.id.tv_events;
      TextView tvEvents = ViewBindings.findChildViewById(rootView, id);
      if (tvEvents == null) {
        break missingId;
      }

      id = R.id.tv_incident_count;
      TextView tvIncidentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvIncidentCount == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_roadEvent_count;
      TextView tvRoadEventCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRoadEventCount == null) {
        break missingId;
      }

      id = R.id.tv_summarization_title;
      TextView tvSummarizationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummarizationTitle == null) {
        break missingId;
      }

      id = R.id.tv_weatherEvents_count;
      TextView tvWeatherEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherEventsCount == null) {
        break missingId;
      }

      id = R.id.tv_weatherIncidentEvents_count;
      TextView tvWeatherIncidentEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherIncidentEventsCount == null) {
        break missingId;
      }

      id = R.id.weatherEvents_group;
      ConstraintLayout weatherEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (weatherEventsGroup == null) {
        break missingId;
      }

      id = R.id.weatherIncidentEvents_group;
      ConstraintLayout weatherIncidentEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (weatherIncidentEventsGroup == null) {
        break missingId;
      }

      // Reached only with all 30 locals non-null. The root cast happens here, after the lookups,
      // so a wrong root type is never reported as a missing view.
      return new ActivityRouteSummarizationBinding((ConstraintLayout) rootView, btnCancel,
          btnConfirm, cameraEventsGroup, closureEventsGroup, constructionEventsGroup,
          imgClosureEvents, imgConstructionEvents, imgEvents, imgIncident, imgRoadEvent,
          imgWeatherEvents, imgWeatherIncidentEvents, incidentGroup, layoutCamera, mapCardView,
          mapView, roadEventGroup, tvCameraEventsCount, tvClosureEventsCount, tvConfirmNote,
          tvConstructionEventsCount, tvEvents, tvIncidentCount, tvLoading, tvRoadEventCount,
          tvSummarizationTitle, tvWeatherEventsCount, tvWeatherIncidentEventsCount,
          weatherEventsGroup, weatherIncidentEventsGroup);
    }
    // id still holds the value set just before the failed lookup. getResourceName formats it as
    // package:type/entry, for example "com.zenneren.mobile.ta.android:id/btn_cancel".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException. With btn_confirm absent, for instance, the
    // message is "Missing required view with ID: com.zenneren.mobile.ta.android:id/btn_confirm",
    // and any code catching this must expect that exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
