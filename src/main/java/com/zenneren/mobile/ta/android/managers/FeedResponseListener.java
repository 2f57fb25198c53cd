package com.zenneren.mobile.ta.android.managers;

import com.android.volley.Response;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * The type Feed response listener that process the weather radar data downloaded from server.
 */
public class FeedResponseListener implements Response.Listener<JSONObject> {
    private final WeatherRadarRefreshTask task;

    /**
     * Instantiates a new Feed response listener.
     *
     * @param task the task that downloads data from server.
     */
    public FeedResponseListener(WeatherRadarRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Data is replaced before decoding starts, so play() from the decode callback reads the
        // new times and bounds.
        task.manager.data = task.manager.new WeatherRadarData(response);
        task.manager.decodeGifFrames(task.context, response);
        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        // Walks from the newest time to find the last frame before now and puts the controller at
        // that frame's share of the track, e.g. width 1000 with 20 px padding each side, i=8, max
        // 17: 960*8/17 = 451 px from the bar's left.
        for (int i = task.manager.data.times.size() - 1; i >= 0; i--) {
            if (time > task.manager.data.getTime(i)) {
                int x = task.seekBar.getWidth() - task.seekBar.getPaddingLeft() - task.seekBar.getPaddingRight();
                x = task.seekBar.getLeft() + x * i / task.seekBar.getMax();
                task.layout.setX(x);
                break;
            }
        }
        // Decoding finishes later, so playback starts from frame 0.
        task.manager.setFrameIndex(0);
    }
}
