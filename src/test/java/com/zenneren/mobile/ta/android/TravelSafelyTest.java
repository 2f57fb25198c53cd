package com.zenneren.mobile.ta.android;

import static com.zenneren.mobile.ta.android.Screens.await;
import static com.zenneren.mobile.ta.android.Screens.launch;
import static com.zenneren.mobile.ta.android.Screens.loadServedConfig;
import static com.zenneren.mobile.ta.android.Screens.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.alerts.PrefsHelper;

import com.calvebex.syrivo.lib.TsAuthentication;
import com.calvebex.syrivo.lib.TsManager;
import com.calvebex.syrivo.lib.models.PSM_BSMSpatData;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The Travel Safely SDK as the map screen starts it, against the server stand-in's TS service. */
@RunWith(RobolectricTestRunner.class)
public class TravelSafelyTest extends ServedAppTest {
    @Before
    public void loadConfig() throws Exception {
        loadServedConfig(server);
    }

    /** J34: the map screen logs in with the configured account; the token and Routing Agent are kept. */
    @Test
    public void mapScreenLogsIn() throws Exception {
        launch(MainActivity.class);
        TsAuthentication auth = MyApplication.getInstance().getTsAuthentication();
        PrefsHelper prefs = PrefsHelper.initialize(auth.context);
        await(() -> !prefs.getString("Token").isEmpty());
        assertEquals("127.0.0.1", prefs.getString("RoutingAgentUrl"));
        assertTrue(Integer.parseInt(prefs.getString("RoutingAgentPort")) > 0);
        String[] error = new String[1];
        new TsAuthentication(auth.context, new TsAuthentication.AuthenticationListener() {
            public void onSuccess() {
            }

            public void onFailure(String e) {
                error[0] = e;
            }
        }).login("ts.demo@example.com", "wrong");
        await(() -> error[0] != null);
        assertEquals("Please enter a valid email address and password.", error[0]);
    }

    /** J37 and J35: linked to the Routing Agent, the SDK gets the served intersection's SPaT and MAP file. */
    @Test
    public void routingAgentSendsSignalTiming() throws Exception {
        launch(MainActivity.class);
        TsManager manager = MyApplication.getInstance().getTsManager();
        for (long end = System.currentTimeMillis() + 15_000; manager.mapDataList.isEmpty() || manager.spatDataList.isEmpty(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(2, manager.settings.getInt("ts_ra_state"));
        assertEquals(1001, manager.spatDataList.get(0).getSpatDeviceID());
        assertEquals(53.5461, manager.spatDataList.get(0).getSpatLatitude(), 1e-6);
        await(() -> manager.mapDataList.get(0).mapData != null);
        assertEquals(4, manager.mapDataList.get(0).mapData.getMapPathEntryList().size());
        // the service areas the map screen asked for, highest ID first
        await(() -> !manager.settings.getString("service_area_json").isEmpty());
        assertEquals(2, new JSONArray(manager.settings.getString("service_area_json")).getJSONObject(0).getInt("ServiceAreaID"));
    }

    /** J38: the mode the screen sets pops up (closable); a collision alarm from the SDK shows its mapped text. */
    @Test
    public void alertsReachTheMapScreen() throws Exception {
        MainActivity activity = launch(MainActivity.class);
        View popup = activity.findViewById(R.id.ll_mode_switch_popup);
        await(popup::isShown);
        assertEquals("Motorist", ((TextView) activity.findViewById(R.id.tv_mode_switch_type)).getText().toString());
        activity.findViewById(R.id.iv_close_mode_switch).performClick();
        assertTrue(!popup.isShown());
        TsManager manager = MyApplication.getInstance().getTsManager();
        manager.alarmSender.rearEndCollisionAlarmTime = 0; // the SDK throttles each alarm for 5 s from its start
        PSM_BSMSpatData data = new PSM_BSMSpatData();
        data.setRearEndCollisionAlarm(true);
        manager.showPsmAlert(data, false);
        assertTrue(activity.findViewById(R.id.rl_alert_page).isShown());
        assertEquals("Brake: collision ahead", ((TextView) activity.findViewById(R.id.tv_alert_message)).getText().toString());
    }
}
