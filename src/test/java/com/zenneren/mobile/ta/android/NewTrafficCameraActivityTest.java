package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Cameras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewTrafficCameraActivityTest {

    @Test
    public void showsTheCameraFromItsExtrasPicksTheFifthViewAndStepsToTheNextCamera() {
        TAConfigurations.setBoolean("enable_camera_switch_navigation_bar", true);
        StringBuilder views = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            views.append(i > 1 ? "," : "").append("{\"Name\":\"Main St view ").append(i).append("\",\"Description\":\"Looking ")
                    .append(i).append("\",\"Url\":\"http://127.0.0.1:9/").append(i).append(".png\"}");
        }
        Gson gson = new Gson();
        Cameras first = gson.fromJson("{\"Id\":\"1\",\"Name\":\"Main St\",\"SortId\":1,\"Views\":[" + views + "]}", Cameras.class);
        Cameras second = gson.fromJson("{\"Id\":\"2\",\"Name\":\"Bridge\",\"Description\":\"Over the river\",\"SortId\":2,"
                + "\"Url\":\"http://127.0.0.1:9/b.png\",\"VideoUrl\":\"http://127.0.0.1:9/b.m3u8\"}", Cameras.class);
        CurrentServerResponses.getInstance().setAmaCameras(new ArrayList<>(List.of(first, second)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTrafficCameraActivity.class)
                .putExtra("camera_id", "1").putExtra("camera_data", gson.toJson(first));
        NewTrafficCameraActivity activity = Robolectric.buildActivity(NewTrafficCameraActivity.class, intent).setup().get();
        TextView location = activity.findViewById(R.id.tv_camera_location);
        TextView description = activity.findViewById(R.id.tv_description);
        assertEquals("Main St view 1", location.getText().toString());
        assertEquals("Looking 1", description.getText().toString());

        activity.findViewById(R.id.iv_camera_5).performClick();
        assertEquals("Looking 5", description.getText().toString());

        activity.findViewById(R.id.btn_next_camera).performClick();
        assertEquals("Bridge", location.getText().toString());
        assertEquals("Over the river", description.getText().toString());
    }
}
