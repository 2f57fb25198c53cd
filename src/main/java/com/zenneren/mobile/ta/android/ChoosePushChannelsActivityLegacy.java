/*
 * Shows a list of push-notification regions, lets the user switch each on or off, and saves the
 * choices locally and to the server. onCreate styles the views, fills the shared channels list
 * from the stored region JSON, and binds ChannelAdapter to it. Toggles change the PushChannel
 * objects in place; nothing is persisted until the save button calls saveChannels. saveChannels
 * writes one boolean per channel plus a pipe-joined id string, then posts that string to the
 * subscribe endpoint. During onboarding the same button also opens the next onboarding screen, and
 * only the first time.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.PushChannel;
import com.zenneren.mobile.ta.android.json.SubscribeChannelRequest;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChoosePushChannelsActivityLegacy
        extends BaseActivity {

  /**
   * Appended to a channel id to form the per-channel preference key, e.g. id "north" is stored as
   * "north_toggle". loadChannels reads this key and saveChannels writes it.
   */
  public static String toggleSuffix = "_toggle";

  /**
   * The one source of truth for the list: ChannelAdapter counts and binds from it directly,
   * toggles mutate its elements, and saveChannels reads it back.
   */
  public ArrayList<PushChannel> channels = new ArrayList<>();
  public ChannelAdapter channelAdapter;
  public ListView channelList;
  public FragmentActivity activity;
  public TextView hintView;

  public TextView saveButton;

  public LinearLayout rootLayout;
  public LinearLayout headerLayout;
  public LinearLayout contentLayout;
  public TextView titleView;

  //region Override
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utilities.keepScreenOn(this);
    setContentView(R.layout.activity_choose_push_channels);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    activity = this;

    rootLayout = (LinearLayout) findViewById(R.id.ll_choose_push_channels);
    headerLayout = (LinearLayout) findViewById(R.id.ll_choose_push_channels_header);
    contentLayout = (LinearLayout) findViewById(R.id.ll_choose_push_channels_content);
    saveButton = (TextView) findViewById(R.id.tv_save);
    titleView = (TextView) findViewById(R.id.tv_choose_push_channels_title);
    hintView = (TextView) findViewById(R.id.tv_choose_push_channels_hint);

    // Saving always happens first and the screen always finishes. Routing to the next screen
    // happens only while region onboarding is on and "push_channel_chose" is still false. That
    // flag is set before starting the next activity, so later visits only save and close.
    saveButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            saveChannels();
            if (TAConfigurations.getBoolean("onboarding_region_selection", false)) {
              if(!TAConfigurations.getBoolean("push_channel_chose", false)) {
                TAConfigurations.setBoolean("push_channel_chose", true);
                // Continue onboarding with the next screen
                Intent intent;
                // Login is shown only when login onboarding and the my_511 feature are both
                // enabled and the login page has not been shown yet. Otherwise the ads screen is
                // shown if needed, and the main screen is the last resort.
                if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations
                    .getBoolean("login_page_shown", false) && TAConfigurations.getBoolean("enable_feature_my_511", false)) {
                  intent = new Intent(ChoosePushChannelsActivityLegacy.this, LoginActivity.class);
                } else if (Utilities.needShowAdsActivity()) {
                  intent = new Intent(ChoosePushChannelsActivityLegacy.this, AdsActivity.class);
                } else {
                  intent = new Intent(ChoosePushChannelsActivityLegacy.this, MainActivity.class);
                }

                startActivity(intent);
              }
            }
            finish();
          }
        });

    // Order matters: channels must be loaded before setupListView builds the adapter and before
    // the hint reads channels.size().
    setupWidgets();

    loadChannels();

    setupListView();

    hintView.setText(getString(R.string.choose_push_channels_hint, channels.size()));

    // This reads "push_channel_chose" before any click can set it, so first-time onboarding gets
    // the wider "begin using the app" label and every other visit gets "Save".
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
    if (TAConfigurations.getBoolean("onboarding_region_selection", false) && !TAConfigurations.getBoolean("push_channel_chose", false)) {
      layoutParams.width = Convert.dpToPx(180);
      saveButton.setText(getString(R.string.begin_using_the_app));
    }
    else {
      layoutParams.width = Convert.dpToPx(160);
      saveButton.setText(getString(R.string.save));
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    ClickStreamV2.onPauseSession(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    TAContext.setCurrentActivity(this);
    AdManager.setupAd(this);
    ClickStreamV2.onResumeSession(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    ClickStreamV2.onStartSession(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    ClickStreamV2.onEndSession(this);
  }

  @Override
  public void setupWidgets() {
    // Styling is skipped entirely when there is no theme and reinitCurrentTheme() returns false,
    // leaving the layout's own colors and fonts.
    if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
      ConfigTheme configTheme = MyApplication.getInstance().configTheme;
      String secondaryColor = configTheme.getColor().getSecondaryColor();
      String tertiaryColor = configTheme.getColor().getTertiaryColor();
      String quatenaryColor = configTheme.getColor().getForegroundColor();
      String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();

      String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
      int bodyFontSize = configTheme.getFont().getBodyFontSize();
      int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();
      int titleFontSize = configTheme.getFont().getTitleFontSize();

      rootLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

      // Adding 0x7f000000 to an opaque parsed color wraps the alpha byte: 0xFF000000 + 0x7F000000
      // overflows int to 0x7E000000, so the tint ends up roughly half transparent. The stroke
      // below gets the same alpha.
      headerLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor) + 0x7f000000));

      GradientDrawable gd = new GradientDrawable();
      gd.setColor(Color.TRANSPARENT); // Changes this drawbale to use a single color instead of a gradient
      gd.setStroke(Convert.dpToPx(2), Color.parseColor(secondaryColor) + 0x7f000000);
      gd.setCornerRadius(Convert.dpToPx(6));

      contentLayout.setBackground(gd);

      titleView.setTextColor(Color.parseColor(tertiaryColor));
      // Fonts are loaded from assets as "fonts/<primaryFontFamily>.ttf", so the theme's family
      // name must match an asset file name exactly.
      titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

      hintView.setTextColor(Color.parseColor(quatenaryColor));
      hintView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
      hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

      saveButton.setTextColor(Color.parseColor(quatenaryColor));
      saveButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
      saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
      gd = new GradientDrawable();
      gd.setColor(Color.TRANSPARENT); // Changes this drawbale to use a single color instead of a gradient
      gd.setStroke(Convert.dpToPx(2), Color.parseColor(quatenaryColor));
      gd.setCornerRadius(Convert.dpToPx(6));

      saveButton.setBackground(gd);
    }
  }

  @Override
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onBrandInfoChanged() {
  }

  @Override
  public void onThemeChanged() {
    setupWidgets();
  }

  @Override
  public void onFeatureChanged() {
  }
  //endregion

  //region Helpers
  public class ChannelAdapter
      extends SimpleAdapter {

    public Context context;
    public LayoutInflater inflater;

    public ChannelAdapter(Context context,
                   List<? extends Map<String, ?>> data,
                   int resource, String[] from, int[] to) {
      super(context, data, resource, from, to);
      this.context = context;

      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return channels.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final PushChannel channel = channels.get(position);
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.item_push_channel, null);
      }

      TextView name = (TextView) convertView.findViewById(R.id.tv_channel_name);
      ImageView icon = (ImageView) convertView.findViewById(R.id.iv_channel_icon);
      final SwitchCompat toggle = (SwitchCompat) convertView.findViewById(R.id.sw_channel_toggle);
      name.setText(channel.getTitle());

      toggle.setChecked(channel.isEnabled());
      // The position is stored on the switch and read back in the click handler, so one recycled
      // view always acts on the row it currently shows.
      toggle.setTag(position);
      toggle.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              int position = (int) view.getTag();
              // The bounds check skips clicks whose stored position is past the end of the list,
              // so a stale tag cannot throw. The switch is re-checked from the model so the view
              // and the PushChannel stay in agreement.
              if (position < channels.size()) {
                PushChannel channel = channels.get(position);
                channel.setEnabled(!channel.isEnabled());

                SwitchCompat toggle = (SwitchCompat) view;
                toggle.setChecked(channel.isEnabled());
              }
            }
          }
      );

      ConfigTheme configTheme = MyApplication.getInstance().configTheme;
      if (configTheme != null) {
        int toggleOnColor,toggleOffColor;
        String primaryColor = configTheme.getColor().getPrimaryColor();
        String secondaryColor = configTheme.getColor().getSecondaryColor();
        String quatenaryColor = configTheme.getColor().getForegroundColor();

        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        // A null or empty theme color falls back to the app's default toggle color resource.
        // Otherwise the string must be parseable by Color.parseColor.
        if(configTheme.getColor().getToggleOnColor()!=null && !configTheme.getColor().getToggleOnColor().isEmpty()){
          toggleOnColor = Color.parseColor(configTheme.getColor().getToggleOnColor());
        }
        else{
          toggleOnColor = getResources().getColor(R.color.default_toggle_on_color);
        }

        if(configTheme.getColor().getToggleOffColor()!=null && !configTheme.getColor().getToggleOffColor().isEmpty()){
          toggleOffColor = Color.parseColor(configTheme.getColor().getToggleOffColor());
        }
        else{
          toggleOffColor = getResources().getColor(R.color.default_toggle_off_color);
        }

        // ColorStateList uses the first state set that matches. Disabled switches take the on
        // color, checked ones take the on color, and the empty set matches everything else, which
        // is the off color.
        final int[][] states = new int[][] {
            new int[] { -android.R.attr.state_enabled}, // disabled
            new int[] { android.R.attr.state_checked}, // checked
            new int[] {  } // any other state
        };

        final int[] thumbColors = new int[] {
            toggleOnColor,
            toggleOnColor,
            toggleOffColor,
        };
        ColorStateList colorThumbStateList = new ColorStateList(states, thumbColors);

        // Like the header tint, the alpha add wraps for opaque colors: 0xFF000000 + 0x4F000000
        // becomes 0x4E000000, which gives a faint track behind the solid thumb.
        final int[] trackColors = new int[] {
            toggleOnColor + 0x4F000000,
            toggleOnColor + 0x4F000000,
            toggleOffColor + 0x4F000000,
        };
        ColorStateList colorTrackStateList = new ColorStateList(states, trackColors);

        // From API 23 the tints go through the switch setters. Older devices tint the current
        // thumb and track drawables directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          toggle.setThumbTintList(colorThumbStateList);
          toggle.setTrackTintList(colorTrackStateList);
        }
        else {
          toggle.getThumbDrawable().setTintList(colorThumbStateList);
          toggle.getTrackDrawable().setTintList(colorTrackStateList);
        }

        name.setTextColor(Color.parseColor(quatenaryColor));
        name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        icon.setColorFilter(Color.parseColor(primaryColor));
      }

      return convertView;
    }
  }

  /**
   * Adds id only when enabled, putting "|" before it unless the builder is empty. For channels a
   * (on), b (off), c (on), successive calls produce "a", then "a", then "a|c".
   */
  public final StringBuilder appendChannel(StringBuilder channels, boolean enabled, String id) {
    if (enabled) {
      if (channels.length() > 0) {
        channels.append("|");
        channels.append(id);
      }
      else {
        channels.append(id);
      }
    }

    return channels;
  }

  /**
   * Builds one map per channel holding only its title, in the same order as channels. getView
   * ignores these maps and reads channels directly.
   */
  public final ChannelAdapter buildAdapter() {
    List<Map<String, String>> data = new ArrayList<>();
    PushChannel channel;
    for (int i = 0; i < channels.size(); i++) {
      channel = channels.get(i);

      Map<String, String> pair = new HashMap<>();
      pair.put("tv_channel_name", channel.getTitle());

      data.add(pair);
    }

    ChannelAdapter adapter = new ChannelAdapter(
        ChoosePushChannelsActivityLegacy.this,
        data,
        R.layout.item_push_channel,
        new String[] {"tv_channel_name"},
        new int[] {R.id.tv_channel_name});

    return adapter;
  }

  /**
   * Reads "region_selection_feature_data", whose "regions" value is a JSON object keyed by channel
   * id. Each value is parsed into a PushChannel with Gson, and the key becomes its id. The enabled
   * state comes from the saved "<id>_toggle" preference, falling back to the channel's own
   * default. Missing or empty data leaves channels as it was. Any parse error is only printed, so
   * channels keeps whatever was added before the failure.
   */
  public final void loadChannels() {
    String regionSelectionFeatureData = TAConfigurations.getString("region_selection_feature_data", "");
    if (regionSelectionFeatureData != null && !regionSelectionFeatureData.isEmpty()) {
      try {
        JSONObject regionSelectionFeatureJsonObject = new JSONObject(regionSelectionFeatureData);
        String regions = regionSelectionFeatureJsonObject.optString("regions", "");
        if (!regions.isEmpty()) {
          JSONObject jsonObject = new JSONObject(regions);
          Iterator<String> iterator = jsonObject.keys();
          Gson gson = new GsonBuilder().serializeNulls().create();
          channels.clear();
          while (iterator.hasNext()) {
            String key = iterator.next();
            PushChannel pushChannel = gson.fromJson(jsonObject.get(key).toString(), PushChannel.class);
            if (pushChannel != null) {
              pushChannel.setId(key);
              pushChannel.setEnabled(
                  TAConfigurations.getBoolean(key + toggleSuffix, pushChannel.isDefaultValue()));
              channels.add(pushChannel);
            }
          }
          // Sorts ascending by getOrder(). With orders 3, 1, 2 the list becomes 1, 2, 3. Channels
          // with equal order keep their JSON key order, because the sort is stable.
          Collections.sort(channels, new Comparator<PushChannel>() {
            @Override
            public int compare(PushChannel obj1, PushChannel obj2) {
              return obj1.getOrder() - obj2.getOrder();
            }
          });
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Channels with a null id are skipped, both for their preference and in the joined string. The
   * joined string is saved before the network call, so a failed request does not lose the local
   * choice.
   */
  public final void saveChannels() {
    StringBuilder sb = new StringBuilder();

    PushChannel channel;
    for (int i = 0; i < channels.size(); i++) {
      channel = channels.get(i);
      if (channel != null && channel.getId() != null) {
        TAConfigurations.setBoolean(channel.getId() + toggleSuffix,channel.isEnabled());
        sb = appendChannel(sb, channel.isEnabled(), channel.getId());
      }
    }
    // The chosen regions, which ChoosePushChannelsActivity carries over when
    // retrieve_legacy_push_regions is set.
    TAConfigurations.setString("RegionSelections", sb.toString());

    try {
      subscribeChannels(sb.toString());
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public final void setupListView() {
    // The sections list from the shared layout is hidden here, if it exists, so only the flat
    // channel list shows.
    channelList = (ListView) findViewById(R.id.lv_choose_push_channels);

    channelAdapter = buildAdapter();

    channelList.setAdapter(channelAdapter);
    channelList.setVisibility(View.VISIBLE);

    ListView sections = (ListView) findViewById(R.id.lv_choose_push_channel_sections);
    if (sections != null) {
      sections.setVisibility(View.GONE);
    }
  }

  /**
   * The URL is base_url + app_identifier + the subscribe path, with the API key as a query
   * parameter. The body is JSON carrying the hashed device id and the pipe-joined channel ids. The
   * request is asynchronous, so the activity may already have finished when a reply comes. Both
   * the success and error replies are only logged.
   */
  public final void subscribeChannels(final String channelNames) throws Exception {
    String url = TAConfigurations.getString("base_url",
        "https://api.example/ext_api/")
        + TAConfigurations.getString("app_identifier", "")
        + APIResource.URL_SUBSCRIBE_CHANNEL
        + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations
        .getString(APIResource.KEY_API_KEY, "");

    Gson gson = new Gson();
    SubscribeChannelRequest subscribeChanelRequest = new SubscribeChannelRequest();
    subscribeChanelRequest.setDeviceId(TAContext.getHashedDeviceID());
    subscribeChanelRequest.setChannelName(channelNames);
    String requestBody = gson.toJson(subscribeChanelRequest);
    ServerDelegate.volleyJsonObjectRequest(
        Request.Method.POST,
        url,
        requestBody,
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject o) {
            Logger.d("subscribeChannels", "response=" + o.toString());
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            Logger.d("subscribeChannels", "error=" + volleyError.toString());
          }
        });
  }
  //endregion
}
