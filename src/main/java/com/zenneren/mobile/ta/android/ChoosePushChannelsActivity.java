/*
 * Shows the push-notification channels grouped into collapsible sections, each channel with an
 * on/off switch, and saves the user's choices both in configuration and on the server. onCreate
 * styles the views from the theme, parses the cached channel and section JSON into channels,
 * sections and pushTypes, and binds the outer section list; each section row builds its own nested
 * channel list over that section's channels. If no channel info is cached yet,
 * loadPushChannelsInfo fetches it, caches it and parses again. Save persists the switches and
 * subscribes through either the newer JSON API or the legacy pipe-joined one, then
 * proceedAfterSelection leaves the screen, routing to the next onboarding screen the first time.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.PushChannel;
import com.zenneren.mobile.ta.android.json.PushChannelSectionInfo;
import com.zenneren.mobile.ta.android.json.PushType;
import com.zenneren.mobile.ta.android.json.SubscribeChannel;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChoosePushChannelsActivity extends BaseActivity {

	/**
	 * Suffix for the per-channel configuration key that stores a switch state: a channel with id
	 * "abc" is saved under "abc_toggle".
	 */
	public static String toggleKeySuffix = "_toggle";
	/**
	 * Every parsed channel, sorted by its order value; parseChannelData also hands each one to the
	 * section whose id matches its type.
	 */
	public ArrayList<PushChannel> channels = new ArrayList<>();
	/**
	 * Sections as parsed from the region-selection data; each one owns the channel list its nested
	 * list shows, and the section adapter reads this field directly.
	 */
	public ArrayList<PushChannelSectionInfo> sections = new ArrayList<>();
	/**
	 * One entry per section with that section's channel count, used to fill the ${type}
	 * placeholders in the hint text.
	 */
	public ArrayList<PushType> pushTypes = new ArrayList<PushType>();
	/**
	 * The payload last sent by submitSubscription, kept so the server's echo can be compared
	 * against it.
	 */
	public ArrayList<SubscribeChannel> subscribeChannels = new ArrayList<>();
	public ListView sectionListView;
	public SectionAdapter sectionAdapter;

	public FragmentActivity activity;
	public LinearLayout rootLayout;
	public LinearLayout headerLayout;
	public LinearLayout contentLayout;
	public TextView titleView;
	public TextView hintView;
	public TextView saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utilities.keepScreenOn(this);
		
		this.setContentView(R.layout.activity_choose_push_channels);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		activity = this;
		rootLayout = (LinearLayout) this.findViewById(R.id.ll_choose_push_channels);
		headerLayout = this.findViewById(R.id.ll_choose_push_channels_header);
		contentLayout = this.findViewById(R.id.ll_choose_push_channels_content);
		saveButton = (TextView) this.findViewById(R.id.tv_save);
		titleView = (TextView) this.findViewById(R.id.tv_choose_push_channels_title);
		hintView = (TextView) this.findViewById(R.id.tv_choose_push_channels_hint);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag picks the subscription path: the new API saves the switches only after
				// the server confirms, while the legacy path saves them and leaves the screen at
				// once, without waiting for its request.
				if(TAConfigurations.getBoolean("enable_new_subscribe_channel_api", false)) {
					submitSubscription();
				} else {
					saveChannelToggles();
					proceedAfterSelection();
				}
			}
		});

		// Order matters: the views are styled first, parseChannelData then writes the hint and
		// fills sections, and only then is the section adapter built from the parsed sections.
		this.setupWidgets();
		this.parseChannelData();
		this.setupSectionList();

		LinearLayout.LayoutParams paramsSaveButton = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
		// During first-run onboarding, before any channel choice has been recorded, the button
		// gets the wider 180dp width and the "begin using the app" text; otherwise it gets 160dp
		// and "save".
		boolean isEnabledRegionSelection = TAConfigurations.getBoolean("onboarding_region_selection", false);
		boolean isRegionChose = TAConfigurations.getBoolean("push_channel_chose", false);
		if(isEnabledRegionSelection && !isRegionChose) {
			paramsSaveButton.width = (int) Convert.dpToPx(180);
			saveButton.setText(getString(R.string.begin_using_the_app));
		} else {
			paramsSaveButton.width = (int) Convert.dpToPx(160);
			saveButton.setText(getString(R.string.save));
		}

		// When channel info is already cached this parses a second time and refreshes the list;
		// otherwise it starts a network fetch whose reply refreshes it later.
		loadPushChannelsInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		ClickStreamV2.onPauseSession(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this screen as the current activity and sets up ads each time it returns to
		// the foreground.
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
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onThemeChanged() {
		// Restyles only the header views; section and channel rows read the theme again whenever
		// they are rebound.
		this.setupWidgets();
	}
	
	@Override
	public void onBrandInfoChanged() {}
	
	@Override
	public void onFeatureChanged() {}

	@Override
	public void attachBaseContext(Context newBase) {
		// The base context goes through setLocaleOnAttach before the activity uses it, so string
		// lookups here go through that wrapped context.
		super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
	}
	
	@Override
	public void setupWidgets() {
		// With no theme loaded and reinitialisation failing, the method returns and the views keep
		// their layout defaults.
		if(MyApplication.getInstance().configTheme == null) {
			if(!Utilities.reinitCurrentTheme()) {
				return;
			}
		}
		ConfigTheme configTheme = MyApplication.getInstance().configTheme;
		String colorTertiary = configTheme.getColor().getTertiaryColor();
		String colorSecondary = configTheme.getColor().getSecondaryColor();
		String colorForeground = configTheme.getColor().getForegroundColor();
		String colorPrimaryBG = configTheme.getColor().getPrimaryBackgroundColor();
		String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
		int fontSizeBody = configTheme.getFont().getBodyFontSize();
		int fontSizeTitle = configTheme.getFont().getTitleFontSize();
		configTheme.getFont().getFootnoteFontSize();
		
		rootLayout.setBackgroundColor(Color.parseColor(colorPrimaryBG));
		
		headerLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorSecondary) + 0x7F000000));
		GradientDrawable contentBG = new GradientDrawable();
		contentBG.setColor(Color.TRANSPARENT);
		contentBG.setStroke((int) Convert.dpToPx(2), Color.parseColor(colorSecondary) + 0x7F000000);
		contentBG.setCornerRadius(Convert.dpToPx(6));
		contentLayout.setBackground(contentBG);
		
		titleView.setTextColor(Color.parseColor(colorTertiary));
		// The typeface is loaded from the assets as fonts/<primary family>.ttf, so the theme's
		// family name must match an asset file name.
		titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeTitle);
		hintView.setTextColor(Color.parseColor(colorForeground));
		hintView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeBody);
		saveButton.setTextColor(Color.parseColor(colorForeground));
		saveButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeBody);
		
		GradientDrawable buttonBG2 = new GradientDrawable();
		buttonBG2.setColor(Color.TRANSPARENT);
		buttonBG2.setStroke((int) Convert.dpToPx(2), Color.parseColor(colorForeground));
		buttonBG2.setCornerRadius(Convert.dpToPx(6));
		saveButton.setBackground(buttonBG2);
	}
	
	/**
	 * Binds the section list and hides the activity-level channel list, since channels are shown
	 * inside each section row instead.
	 */
	public final void setupSectionList() {
		sectionListView = (ListView) findViewById(R.id.lv_choose_push_channel_sections);
		sectionAdapter = createSectionAdapter();
		sectionListView.setAdapter(sectionAdapter);
		sectionListView.setVisibility(View.VISIBLE);

		ListView channelListView = (ListView) findViewById(R.id.lv_choose_push_channels);
		if(channelListView != null) {
			channelListView.setVisibility(View.GONE);
		}
	}

	/**
	 * The map list only feeds the SimpleAdapter base; getCount and getView are overridden to read
	 * sections directly, so rows follow later reassignments of that field.
	 */
	public final SectionAdapter createSectionAdapter() {
		ArrayList<Map<String,String>> list = new ArrayList<Map<String,String>>();
		for(int i = 0; i < sections.size(); i++) {
			PushChannelSectionInfo channelSection = sections.get(i);
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("tv_push_channel_section_name", channelSection.getName());
			list.add(maps);
		}

		return new SectionAdapter(this,
				list,
				R.layout.item_push_channel_section,
				new String[] {"tv_push_channel_section_name"},
				new int[] {R.id.tv_push_channel_section_name}
		);
	}

	/**
	 * Builds a channel adapter that serves one section's channel list; a new one is made each time
	 * a section row is bound.
	 */
	public final ChannelAdapter createChannelAdapter(PushChannelSectionInfo info) {
		ArrayList<Map<String,String>> list = new ArrayList<Map<String,String>>();
		for(int i = 0; i < info.getPushChannels().size(); i++) {
			PushChannel channel = info.getPushChannels().get(i);
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("tv_channel_name", channel.getTitle());
			list.add(maps);
		}

		return new ChannelAdapter(this,
				list,
				R.layout.item_push_channel,
				new String[] {"tv_channel_name"},
				new int[] {R.id.tv_channel_name},
				info
		);
	}

	/**
	 * Uses the cached "push_channels_info" JSON when present; otherwise it fetches it from the
	 * push_channels_info_url in the region-selection data, and stops quietly when that data or the
	 * URL is missing.
	 */
	public final void loadPushChannelsInfo() {
		String pushChannelsInfo = TAConfigurations.getString("push_channels_info", "");
		if(pushChannelsInfo.isEmpty()) {
			String serializedRegionSelectionData = TAConfigurations.getString("region_selection_feature_data", "");
			if(serializedRegionSelectionData == null || serializedRegionSelectionData.isEmpty()) {
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(serializedRegionSelectionData);
				String channelsInfoUrl = jsonObject.optString("push_channels_info_url", "");
				if(channelsInfoUrl.isEmpty()) {
					return;
				}

				// A path such as "channels/info" becomes "/channels/info" so it joins correctly
				// after the app identifier.
				if(!channelsInfoUrl.startsWith("/")) {
					channelsInfoUrl = "/" + channelsInfoUrl;
				}

				// The URL is the base_url value, then the app identifier, then the path, then the
				// API key as a query parameter.
				String urlStr = TAConfigurations.getString("base_url", "https://api.traveler.example/ext_api/")
						+ TAConfigurations.getString("app_identifier", "") + channelsInfoUrl + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
				ServerDelegate.volleyStringRequest(Request.Method.GET, urlStr, "", new Response.Listener<String>() {
					@Override
					public void onResponse(String responseStr) {
						Logger.d("subscribeChannels", "pushChannelsInfo response=" + responseStr);
						// Caching the raw reply means later visits take the cached branch and skip
						// this fetch; no error listener is passed, so a failed fetch leaves the
						// list as it is.
						TAConfigurations.setString("push_channels_info", responseStr);

						parseChannelData();
						if(sectionAdapter != null) {
							sectionAdapter.notifyDataSetChanged();
						}
					}
				}, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			parseChannelData();

			if(sectionAdapter != null) {
				sectionAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds channels, sections and pushTypes from configuration, sets each channel's switch
	 * state, and writes the hint text; any JSON or Gson failure inside the try is printed and
	 * parsing stops, but the hint is still set.
	 */
	public final void parseChannelData() {
		String serializedRegionSelectionData = TAConfigurations.getString("region_selection_feature_data", "");
		ArrayList<String> previousRegions = null;
		// When legacy regions must be retrieved, the stored "RegionSelections" string is split on
		// "|", so "north|west" yields two region names used to seed the switches.
		boolean isNeedRetrievePreviousData = TAConfigurations.getBoolean("retrieve_legacy_push_regions", false);
		if(isNeedRetrievePreviousData) {
			String serializedRegions = TAConfigurations.getString("RegionSelections", "");
			String[] arr = serializedRegions.split("\\|");
			previousRegions = new ArrayList<>(Arrays.asList(arr));
		}

		if(serializedRegionSelectionData == null || serializedRegionSelectionData.isEmpty()) {
			return;
		}

		String channelSelectionDescription = null;
		try {
			// The two JSON strings are parsed differently: the region-selection data with
			// org.json, and the channel and section arrays with Gson.
			Gson gson = new GsonBuilder().serializeNulls().create();
			JSONObject jsonObject = new JSONObject(serializedRegionSelectionData);
			channelSelectionDescription = jsonObject.optString("channel_subscription_description", "");
			// The push detail URL template is copied into configuration, falling back to a
			// template with $<api_key>, {marker_id} and {layer_id} placeholders.
			String pushDetailUrl = jsonObject.optString("push_detail_url", "/push_detail/v1/get?api_key=$<api_key>&markerid={marker_id}&layerid={layer_id}");
			TAConfigurations.setString("push_detail_url", pushDetailUrl);

			String serializedPushChannelsInfo = TAConfigurations.getString("push_channels_info", "");
			if(!serializedPushChannelsInfo.isEmpty()) {
				// Channels are deserialized anew each call, so switch states set by earlier calls
				// are replaced by the values read from configuration below.
				channels = gson.fromJson(serializedPushChannelsInfo,
						new TypeToken<ArrayList<PushChannel>>(){}.getType());

				if(channels != null && channels.size() > 0) {
					for(PushChannel channel : channels) {
						String channelId = channel.getId();
						// With legacy regions, a channel whose id after its first four characters
						// equals a region name (case ignored) defaults to on; for id "abcdWEST"
						// the compared part is "WEST". Other channels fall back to their own
						// default value.
						if(previousRegions != null && previousRegions.size() > 0) {
							boolean hasMatchedRegion = false;
							for(String region : previousRegions) {
								if(channelId != null && region.equalsIgnoreCase(channelId.substring(4))) {
									channel.setEnabled(TAConfigurations.getBoolean(channelId + toggleKeySuffix, true));
									hasMatchedRegion = true;
									break;
								}
							}

							// A switch state already saved under the channel's toggle key always
							// wins over either default.
							if(!hasMatchedRegion) {
								channel.setEnabled(TAConfigurations.getBoolean(channelId + toggleKeySuffix, channel.isDefaultValue()));
							}
						} else {
							// Without legacy data, a channel with a null id keeps the enabled
							// value Gson produced.
							if(channelId != null) {
								channel.setEnabled(TAConfigurations.getBoolean(channelId + toggleKeySuffix, channel.isDefaultValue()));
							}
						}
					}
				}

				// Sorts ascending by order, so a channel with order 1 is listed before one with
				// order 3, which fixes the order inside each section.
				Collections.sort(channels, new Comparator<PushChannel>() {
					public int compare(PushChannel c1, PushChannel c2) {
						return c1.getOrder() - c2.getOrder();
					}
				});
			}

			String serializedSectionsInfo = jsonObject.optString("push_channels_section_info", "");
			// When section info is present, sections are deserialized afresh, so the channel lists
			// filled below start from the JSON contents instead of growing across repeated calls.
			if(!serializedSectionsInfo.isEmpty()) {
				sections = gson.fromJson(serializedSectionsInfo,
						new TypeToken<ArrayList<PushChannelSectionInfo>>(){}.getType());
			}

			// Links channels to sections only when both lists are non-empty, otherwise pushTypes
			// keeps its previous entries.
			if(sections != null && sections.size() > 0 && channels != null && channels.size() > 0) {
				pushTypes.clear();
				for(PushChannelSectionInfo section : sections) {
					String sectionType = section.getId();
					if(sectionType != null && !sectionType.isEmpty()) {
						for(PushChannel channel : channels) {
							// A channel joins every section whose id equals its type, case
							// ignored; a section with an empty id gets no channels but still gets
							// a pushTypes entry with its count.
							if(sectionType.equalsIgnoreCase(channel.getType())) {
								section.getPushChannels().add(channel);
							}
						}
					}

					PushType pushType = new PushType();
					pushType.setType(sectionType);
					pushType.setCount(section.getPushChannels().size());
					pushTypes.add(pushType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each ${type} placeholder is replaced by that section's channel count: "You have
		// ${incident} channels" with 3 incident channels becomes "You have 3 channels". Without a
		// description, the built-in hint shows the total channel count.
		if(channelSelectionDescription != null && !channelSelectionDescription.isEmpty()) {
			if(pushTypes.size() > 0) {
				for(PushType pt : pushTypes) {
					if(pt != null && pt.getType() != null) {
						channelSelectionDescription = channelSelectionDescription.replace("${" + pt.getType() + "}", String.valueOf(pt.getCount()));
					}
				}
			}
			hintView.setText(channelSelectionDescription);
		} else {
			hintView.setText(getString(R.string.choose_push_channels_hint, channels.size()));
		}
	}

	/**
	 * Shows a non-cancelable message with one OK button that only dismisses it; a null message
	 * shows nothing.
	 */
	public final void showErrorDialog(String errMsg) {
		// A finishing screen has no window left to show the dialog on.
		if (errMsg != null && !isFinishing()) {
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
			dlgAlert.setMessage(errMsg)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.OK), null);
			dlgAlert.create().show();
		}
	}

	/**
	 * Only the first run of onboarding routes onward; in every case the screen finishes, returning
	 * to whatever opened it.
	 */
	public final void proceedAfterSelection() {
		boolean isEnableRegionSelectionOnboarding = TAConfigurations.getBoolean("onboarding_region_selection", false);
		boolean isLoginPageShown = TAConfigurations.getBoolean("login_page_shown", false);
		boolean isFeatureEnableMy511 = TAConfigurations.getBoolean("enable_feature_my_511", false);
		boolean isOnboardingLogin = TAConfigurations.getBoolean("onboarding_login", false);
		boolean isRegionChose = TAConfigurations.getBoolean("push_channel_chose", false);
		// Recording that the channels were chosen keeps later visits from routing again, and
		// clearing the legacy flag stops parseChannelData from consulting the old region list.
		if(isEnableRegionSelectionOnboarding && !isRegionChose) {
			TAConfigurations.setBoolean("push_channel_chose", true);
			TAConfigurations.setBoolean("retrieve_legacy_push_regions", false);
			Intent intent;
			// Login comes first when login onboarding is on, the login page has not been shown and
			// the feature is enabled; otherwise the ads screen or the main screen follows,
			// depending on needShowAdsActivity.
			if(isOnboardingLogin && !isLoginPageShown && isFeatureEnableMy511) {
				intent = new Intent(this, LoginActivity.class);
			} else {
				boolean needShowAd = Utilities.needShowAdsActivity();
				if(needShowAd) {
					intent = new Intent(this, AdsActivity.class);
				} else {
					intent = new Intent(this, MainActivity.class);
				}
			}
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Adapter for the outer list: one row per section, each hosting a nested list of that
	 * section's channels and a button that expands or collapses it.
	 */
	public class SectionAdapter extends SimpleAdapter {
		public LayoutInflater inflater;
		public Context context;

		public SectionAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		/**
		 * Reads the sections field rather than the map list, so notifyDataSetChanged after a
		 * reparse shows the new sections.
		 */
		@Override
		public int getCount() {
			return sections.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are rebound in full below, including a new channel adapter, so nothing
			// from the previous section stays on the row.
			final PushChannelSectionInfo sectionInfo = sections.get(position);
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.item_push_channel_section, null);
			}

			final int sectionPos = position;
			ListView channelListView = (ListView) view.findViewById(R.id.lv_choose_push_channels);
			final ImageView btnController = (ImageView) view.findViewById(R.id.iv_push_channel_section_controller);
			LinearLayout lytController = (LinearLayout) view.findViewById(R.id.ll_push_channel_section_controller);
			TextView tvName = (TextView) view.findViewById(R.id.tv_push_channel_section_name);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_push_channel_section_type);
			tvName.setText(sectionInfo.getName());

			// The section's icon name is looked up in titleIconMapping; a missing or unknown name
			// falls back to the incident icon.
			if (sectionInfo.getIcon() != null && Utilities.titleIconMapping.containsKey(sectionInfo.getIcon())) {
				ivIcon.setImageResource(Utilities.titleIconMapping.get(sectionInfo.getIcon()));
			} else {
				ivIcon.setImageResource(R.drawable.ic_layer_incident);
			}

			// A fresh channel adapter per bind keeps each nested list pointed at the current
			// section's channels.
			ChannelAdapter channelAdapter = createChannelAdapter(sectionInfo);
			channelListView.setAdapter(channelAdapter);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// width left for the channel list after the section button and paddings
			Utilities.setTotalHeightToListViewExt(displayMetrics.widthPixels - Convert.dpToPx(132), channelListView);

			if (position < sections.size()) {
				if (sections.get(position).isDefaultExpanded()) {
					channelListView.setVisibility(View.VISIBLE);
					btnController.setImageResource(R.drawable.btn_shrink);
				} else {
					channelListView.setVisibility(View.GONE);
					btnController.setImageResource(R.drawable.btn_expand);
				}
			}

			// The position travels on the view's tag so the shared listener reads the position of
			// the section currently bound to this row.
			lytController.setTag(sectionPos);
			lytController.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tagPos = (int) v.getTag();
					if (tagPos < sections.size()) {
						// Expansion state lives on the section model, not the row, so it survives
						// recycling; toggling it and notifying rebinds every row, which shows or
						// hides the nested list and swaps the shrink and expand images.
						boolean wasExpanded = sections.get(tagPos).isDefaultExpanded();
						sections.get(tagPos).setDefaultExpanded(!wasExpanded);
						if(sectionAdapter != null) {
							sectionAdapter.notifyDataSetChanged();
						}
					}
				}
			});

			ConfigTheme configTheme = MyApplication.getInstance().configTheme;
			if(configTheme != null) {
				String colorMiddleButton = configTheme.getColor().getPrimaryColor();
				String colorBody = configTheme.getColor().getForegroundColor();
				configTheme.getColor().getSecondaryBackgroundColor();
				String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
				int fontSizeBody = configTheme.getFont().getBodyFontSize();

				String pushChannelText = configTheme.getColor().getPushChannelTextColor();
				if(pushChannelText != null) {
					tvName.setTextColor(Color.parseColor(pushChannelText));
				} else {
					tvName.setTextColor(Color.parseColor(colorBody));
				}
				tvName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeBody);
				btnController.setColorFilter(Color.parseColor(colorMiddleButton));
			}

			return view;
		}
	}

	/**
	 * Adapter for one section's nested list; it counts and reads straight from sectionInfo's
	 * channel list, so the channel rows and the models it changes are the same objects used when
	 * saving.
	 */
	public class ChannelAdapter extends SimpleAdapter {
		public LayoutInflater inflater;
		public Context context;
		public PushChannelSectionInfo sectionInfo;

		public ChannelAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, PushChannelSectionInfo sectionInfo) {
			super(context, data, resource, from, to);
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			this.sectionInfo = sectionInfo;
		}

		@Override
		public int getCount() {
			return sectionInfo.getPushChannels().size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final PushChannel channel = sectionInfo.getPushChannels().get(position);
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.item_push_channel, null);
			}

			final int channelPos = position;
			TextView tvName = (TextView) view.findViewById(R.id.tv_channel_name);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_channel_icon);
			SwitchCompat swToggle = (SwitchCompat) view.findViewById(R.id.sw_channel_toggle);
			tvName.setText(channel.getTitle());
			swToggle.setChecked(channel.isEnabled());

			// The tag holds the row position, and the click flips the channel model's enabled
			// flag; nothing is persisted until Save is pressed.
			swToggle.setTag(channelPos);
			swToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tagPos = (int) v.getTag();
					if (tagPos < sectionInfo.getPushChannels().size()) {
						PushChannel tmpChannel = sectionInfo.getPushChannels().get(tagPos);
						// The new state comes from the model, not from the switch, and is written
						// back to the switch so both agree.
						boolean enable = !tmpChannel.isEnabled();
						tmpChannel.setEnabled(enable);
						((SwitchCompat) v).setChecked(enable);
					}
				}
			});

			ConfigTheme configTheme = MyApplication.getInstance().configTheme;
			if(configTheme != null) {
				String colorMiddleButton = configTheme.getColor().getPrimaryColor();
				String colorItemText = configTheme.getColor().getPushChannelItemTextColor();
				String colorBody = configTheme.getColor().getPushChannelTextColor();
				String colorForeground = configTheme.getColor().getForegroundColor();
				String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
				int fontSizeBody = configTheme.getFont().getBodyFontSize();
				int toggleEnabledColor;
				// Toggle colors come from the theme when set, otherwise from the app's default on
				// and off color resources.
				String colorToggleEnabledStr = configTheme.getColor().getToggleOnColor();
				if(colorToggleEnabledStr != null && !colorToggleEnabledStr.isEmpty()) {
					toggleEnabledColor = Color.parseColor(configTheme.getColor().getToggleOnColor());
				} else {
					toggleEnabledColor = getResources().getColor(R.color.default_toggle_on_color);
				}
				int toggleDisabledColor;
				String colorToggleDisabledStr = configTheme.getColor().getToggleOffColor();
				if(colorToggleDisabledStr != null && !colorToggleDisabledStr.isEmpty()) {
					toggleDisabledColor = Color.parseColor(configTheme.getColor().getToggleOffColor());
				} else {
					toggleDisabledColor = getResources().getColor(R.color.default_toggle_off_color);
				}

				// The first matching state wins: a disabled switch and a checked switch both use
				// the on color, and any other switch uses the off color; the track uses the same
				// colors with 0x4F000000 added.
				ColorStateList thumbColorStateList = new ColorStateList(
						new int[][]{
								new int[]{-android.R.attr.state_enabled},
								new int[]{android.R.attr.state_checked},
								new int[]{}
						},
						new int[]{
								toggleEnabledColor,
								toggleEnabledColor,
								toggleDisabledColor
						}
				);
				ColorStateList trackColorSStateList = new ColorStateList(
						new int[][]{
								new int[]{-android.R.attr.state_enabled},
								new int[]{android.R.attr.state_checked},
								new int[]{}
						},
						new int[]{
								toggleEnabledColor + 0x4F000000,
								toggleEnabledColor + 0x4F000000,
								toggleDisabledColor + 0x4F000000
						}
				);

				// From API 23 the switch's own tint setters are used; on older versions the thumb
				// and track drawables are tinted directly.
				if(Build.VERSION.SDK_INT >= 23) {
					swToggle.setThumbTintList(thumbColorStateList);
					swToggle.setTrackTintList(trackColorSStateList);
				} else {
					swToggle.getThumbDrawable().setTintList(thumbColorStateList);
					swToggle.getTrackDrawable().setTintList(trackColorSStateList);
				}

				// The item text color falls back from the item text color to the push-channel text
				// color to the foreground color.
				if(colorItemText != null) {
					tvName.setTextColor(Color.parseColor(colorItemText));
				} else if(colorBody != null) {
					tvName.setTextColor(Color.parseColor(colorBody));
				} else {
					tvName.setTextColor(Color.parseColor(colorForeground));
				}
				tvName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeBody);
				ivIcon.setColorFilter(Color.parseColor(colorMiddleButton));
			}

			return view;
		}
	}

	// Checks that the channel list returned by the server matches the one that was sent.
	public final boolean isSubscriptionUnchanged(String newData) {
		boolean isSame = true;
		Gson gson = new Gson();
		ArrayList<SubscribeChannel> newChannels = gson.fromJson(newData,
				new TypeToken<ArrayList<SubscribeChannel>>(){}.getType());
		// Lists of different lengths fail at once; otherwise each returned type with a non-null
		// type must equal the type of a sent entry, and each matching pair must have equal channel
		// counts.
		if(newChannels.size() == subscribeChannels.size()) {
			for (SubscribeChannel newChannel : newChannels) {
				if(newChannel.getType() != null) {
					boolean isIdenticalType = false;
					for (SubscribeChannel cachedChannel : subscribeChannels) {
						// The inner loop does not stop at the first matching type, so every sent
						// entry with that type must pass the channel check.
						if(newChannel.getType().equals(cachedChannel.getType())) {
							isIdenticalType = true;
							ArrayList<String> newChannelList = newChannel.getChannels();
							ArrayList<String> cachedChannelList = cachedChannel.getChannels();
							// The channel check tests membership only: returned ["a","a"] against
							// sent ["a","b"] passes, while a null returned channel fails.
							if(newChannelList.size() == cachedChannelList.size()) {
								for (String newChannelOfOneType : newChannelList) {
									if(newChannelOfOneType != null) {
										boolean isIdenticalChannel = false;
										for (String cachedChannelOfOneType : cachedChannelList) {
											if(newChannelOfOneType.equals(cachedChannelOfOneType)) {
												isIdenticalChannel = true;
												break;
											}
										}

										if(!isIdenticalChannel) {
											return false;
										}
									} else {
										return false;
									}
								}
							} else {
								return false;
							}
						}
					}

					if(!isIdenticalType) {
						return false;
					}
				}
			}
		} else {
			isSame = false;
		}
		return isSame;
	}

	/**
	 * Saves every channel's switch under its toggle key and sends the enabled ids to the legacy
	 * endpoint; a failure while sending is printed and does not stop the caller.
	 */
	public final void saveChannelToggles() {
		StringBuilder channelBuilder = new StringBuilder();
		if(sections != null && sections.size() > 0) {
			for(PushChannelSectionInfo sectionInfo : sections) {
				for(PushChannel channel : sectionInfo.getPushChannels()) {
					if(channel != null && channel.getId() != null) {
						TAConfigurations.setBoolean(channel.getId() + toggleKeySuffix, channel.isEnabled());

						// Only enabled ids are appended, so with a and c on and b off the result
						// is "a|c".
						channelBuilder = appendChannelId(channelBuilder, channel.isEnabled(), channel.getId());
					}
				}
			}
		}

		try {
			sendSubscribeChannel(channelBuilder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends id with a "|" separator when the builder is non-empty and leaves it unchanged for a
	 * disabled channel.
	 */
	public final StringBuilder appendChannelId(StringBuilder channelBuilder, boolean isEnabled, String id) {
		if(isEnabled) {
			if(channelBuilder.length() > 0) {
				channelBuilder.append("|").append(id);
			} else {
				channelBuilder.append(id);
			}
		}
		return channelBuilder;
	}

	/**
	 * Builds one entry per section, typed by the section id and listing the ids of its enabled
	 * channels, and posts them as a JSON array.
	 */
	public final void submitSubscription() {
		subscribeChannels.clear();
		if(sections != null && sections.size() > 0) {
			for(PushChannelSectionInfo sectionInfo : sections) {
				// A section with no enabled channels still sends an entry with an empty channel
				// list, so the server receives every section type.
				SubscribeChannel newChannelObj = new SubscribeChannel();
				newChannelObj.setType(sectionInfo.getId());
				for(PushChannel channel : sectionInfo.getPushChannels()) {
					if(channel != null && channel.getId() != null && channel.isEnabled()) {
						newChannelObj.getChannels().add(channel.getId());
					}
				}
				// The payload is kept in subscribeChannels because isSubscriptionUnchanged
				// compares the server's echo with it.
				subscribeChannels.add(newChannelObj);
			}
		}

		String urlStr = TAConfigurations.getString("base_url", "https://api.traveler.example/ext_api/")
				+ TAConfigurations.getString("app_identifier", "") + APIResource.URL_SUBSCRIBE_CHANNEL_V7 + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
		Gson gson = new Gson();
		ServerDelegate.volleyJsonObjectRequest(Request.Method.POST, urlStr, gson.toJson(subscribeChannels), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Logger.d("subscribeChannelsV7", "response=" + response.toString());
				if(response.has("channels")) {
					String subscribeChannelResponseStr = response.optString("channels", "[]");
					// Switches are persisted only when the server returns exactly the channels
					// that were sent; a missing "channels" field or any difference shows the
					// server error dialog, and the choices stay unsaved.
					if(isSubscriptionUnchanged(subscribeChannelResponseStr)) {
						if(sections != null && sections.size() > 0) {
							for(PushChannelSectionInfo sectionInfo : sections) {
								for(PushChannel channel : sectionInfo.getPushChannels()) {
									if(channel != null && channel.getId() != null) {
										TAConfigurations.setBoolean(channel.getId() + toggleKeySuffix, channel.isEnabled());
									}
								}
							}
						}
						// A screen the user has already left does not move on.
						if (!isFinishing()) {
							proceedAfterSelection();
						}
					} else {
						showErrorDialog(getString(R.string.subscribe_channel_failed_server));
					}
				} else {
					showErrorDialog(getString(R.string.subscribe_channel_failed_server));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.d("subscribeChannels","error=" + error.toString());
				showErrorDialog(getString(R.string.subscribe_channel_failed_network));
			}
		});
	}

	/**
	 * Sends the pipe-joined enabled ids with the hashed device id to the legacy subscribe
	 * endpoint; the reply and any error are only logged.
	 */
	public final void sendSubscribeChannel(String channels) throws Exception {
		final String urlStr = TAConfigurations.getString("base_url", "https://api.traveler.example/ext_api/")
				+ TAConfigurations.getString("app_identifier", "") + APIResource.URL_SUBSCRIBE_CHANNEL + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");

		Gson gson = new Gson();
		SubscribeChannelRequest request = new SubscribeChannelRequest();
		// The hashed device id identifies the subscriber, so the channel list replaces that
		// device's subscription on the server's side of this call.
		request.setDeviceId(TAContext.getHashedDeviceID());
		request.setChannelName(channels);

		ServerDelegate.volleyJsonObjectRequest(Request.Method.POST, urlStr, gson.toJson(request), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Logger.d("subscribeChannels","response=" + response.toString());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.d("subscribeChannels","error=" + error.toString());
			}
		});
	}
}
