/*
 * Displays an animated weather radar timeline with a unit-specific legend. onCreateView binds the
 * views, configures the legend WebView and fills it from an HTML asset, then passes the seek bar,
 * play button and now label to the shared WeatherRadarManager, which loads the radar frames. The
 * play button toggles between the manager's pause and play, and the playing field records which
 * one last succeeded. onDestroy calls the manager's exit.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class WeatherRadarFragment extends Fragment {

    public SeekBar timelineSeekBar;
    public TextView timestampText;
    public TextView timestampDateText;
    public ConstraintLayout seekBarNowLabel;
    public ImageButton playButton;
    public WeatherRadarManager radarManager;
    public boolean playing = true;
    public WebView legendWebView;


    public static WeatherRadarFragment instance;

    /**
     * Returns the stored instance when one is set. Otherwise it creates a new fragment, which is
     * not stored in the field.
     */
    public static WeatherRadarFragment getInstance() {
        return instance == null ? new WeatherRadarFragment() : instance;
    }

    public void createWeatherRadarLegend() {
        try {
            String htmlLegendString = null;

            // The metric template is the default. Only an explicit false selects the USA legend.
            if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                htmlLegendString = Utilities.loadDataFromAsset(getActivity(), "template/weather_radar_legend.html");
            } else {
                htmlLegendString = Utilities.loadDataFromAsset(getActivity(), "template/weather_radar_legend_usa.html");
            }
            if (htmlLegendString != null) {
                // The templates use three different placeholder spellings for the language, and
                // all three are replaced with the same current language code.
                htmlLegendString = htmlLegendString.replace("$<lang_code>", Utilities.getCurrentLanguageCode()).replace("[langCode]", Utilities.getCurrentLanguageCode()).replace("$<LANG>", Utilities.getCurrentLanguageCode());
                if (legendWebView != null) {
                    legendWebView.loadDataWithBaseURL(null, htmlLegendString, "text/html", "utf-8", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initRadarPlayer() {
        // Does nothing if called before onCreateView has bound the seek bar.
        if (timelineSeekBar == null) {
            return;
        }
        radarManager = WeatherRadarManager.getInstance();
        radarManager.loadWeatherRadar(getActivity(), timelineSeekBar, playButton, seekBarNowLabel);
        // The maximum is frame count minus one, so progress indexes frames directly. With 10
        // frames, progress runs from 0 to 9.
        timelineSeekBar.setMax(radarManager.weatherRadarBitmaps.size() - 1);
        timelineSeekBar.setProgress(0);
        //set play icon
        playButton.setBackgroundResource(R.drawable.ic_play);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton imgbPlayButton = (ImageButton) v;
                // If playing and the pause succeeds, the play icon is shown. Otherwise play is
                // attempted, and the pause icon is shown only if it succeeds. When both calls
                // return false, the icon and the flag stay unchanged.
                if (playing && radarManager.pause(true)) {
                    imgbPlayButton.setBackgroundResource(R.drawable.ic_play);
                    playing = false;
                } else if (radarManager.play(getActivity(), timelineSeekBar, timestampText, timestampDateText, seekBarNowLabel)) {
                    imgbPlayButton.setBackgroundResource(R.drawable.ic_pause);
                    playing = true;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_radar, container, false);
        playButton = view.findViewById(R.id.play_button);
        timelineSeekBar = view.findViewById(R.id.seek_bar);
        timestampText = view.findViewById(R.id.tv_timestamp);
        timestampDateText = view.findViewById(R.id.tv_timestamp_date);
        seekBarNowLabel = view.findViewById(R.id.seekbar_now_label);

        legendWebView = view.findViewById(R.id.wv_weather_redar_legend_detail);
        legendWebView.getSettings().setJavaScriptEnabled(true);
        legendWebView.getSettings().setBuiltInZoomControls(false);
        legendWebView.getSettings().setSupportZoom(false);
        legendWebView.getSettings().setLoadWithOverviewMode(true);
        legendWebView.getSettings().setUseWideViewPort(false);
        // Must run after legendWebView is assigned; otherwise the null check skips loading the
        // legend.
        createWeatherRadarLegend();

        // Runs last because it needs the seek bar, play button and now label already bound.
        initRadarPlayer();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null when initRadarPlayer returned early, in which case there is no manager
        // to exit.
        if (radarManager != null) {
            radarManager.exit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
