/*
 * Puts a banner ad into the activity's ad_space layout when the enable_feature_ads setting is
 * true. It picks an ad unit id, attaches a fresh AdManagerAdView, starts a load and logs a
 * click-stream event. A listener hides the space if the load fails.
 */
package com.zenneren.mobile.ta.android.managers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;

public class AdManager
{
    public static void setupAd(final Activity activity)
    {
        // The default is false, so ads stay off unless the setting says otherwise.
        boolean enable = TAConfigurations.getBoolean("enable_feature_ads", false);
        if (enable)
        {
            AdManagerAdView mAdManagerAdView = new AdManagerAdView(activity);
            String adUnitId = "";
            // Only MainActivity tries map_view_ad_unit_id. Every other activity, or MainActivity
            // with that setting empty, falls back to ad_unit_id. If both are empty, no ad is
            // shown.
            if(activity instanceof MainActivity)
            {
                adUnitId = TAConfigurations.getString("map_view_ad_unit_id", "");
            }
            if (adUnitId.isEmpty()) adUnitId = TAConfigurations.getString("ad_unit_id", "");

            if (!adUnitId.isEmpty())
            {
                mAdManagerAdView.setAdUnitId(adUnitId);
                mAdManagerAdView.setAdSizes(AdSize.BANNER);
                final LinearLayout adSpace = activity.findViewById(R.id.ad_space);
                // If the layout has no ad_space view, the ad view is created but never attached or
                // loaded.
                if(adSpace != null)
                {
                    adSpace.setVisibility(View.VISIBLE);
                    // Removing old children first keeps repeated setupAd calls on the same
                    // activity from stacking banners.
                    adSpace.removeAllViews();
                    adSpace.addView(mAdManagerAdView);
                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                    mAdManagerAdView.loadAd(adRequest);
                    // Logged when the load starts. onAdLoaded logs the same event again, so a
                    // successful load records it twice.
                    ClickStreamV2.logEvent("Load Ad", "Section:", activity.getClass().getSimpleName());
                    mAdManagerAdView.setAdListener(new AdListener()
                    {
                        @Override
                        public void onAdLoaded() { super.onAdLoaded();
                            ClickStreamV2.logEvent("Load Ad", "Section:", activity.getClass().getSimpleName());
                            adSpace.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) { super.onAdFailedToLoad(loadAdError); adSpace.setVisibility(View.GONE);  }
                    });
                }
            }
        }
    }
}
