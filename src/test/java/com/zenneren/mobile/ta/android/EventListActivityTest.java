package com.zenneren.mobile.ta.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenneren.mobile.ta.android.json.AllEvents;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventListActivityTest {

    @Test
    public void routeSummaryOpensTheListOfOneEventType() {
        AllEvents first = new AllEvents();
        first.setEventType(4);
        first.setDescription("Collision on Main St");
        AllEvents second = new AllEvents();
        second.setEventType(4);
        second.setDescription("Stalled truck");
        Routes route = new Routes();
        route.initAllMarkers();
        route.getIncidentMarkers().addAll(Arrays.asList(first, second));
        route.setTotalEvents(2);
        route.setIncidentEvents(2);
        MapBoxManager.INSTANCE.setCurrentRoutes(Collections.singletonList(route));
        MapBoxManager.INSTANCE.setCurrentSelectedPosition(0);

        ActivityController<RouteSummarizationActivity> summary = Robolectric.buildActivity(RouteSummarizationActivity.class).setup();
        assertEquals("2", ((TextView) summary.get().findViewById(R.id.tv_incident_count)).getText().toString());
        summary.get().findViewById(R.id.incident_group).performClick();
        Intent next = shadowOf(summary.get()).getNextStartedActivity();
        summary.destroy();

        EventListActivity activity = Robolectric.buildActivity(EventListActivity.class, next).setup().get();
        assertEquals(activity.getString(R.string.incident_layer_name),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Number of Events: 2", ((TextView) activity.findViewById(R.id.tv_events_count)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.event_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Stalled truck",
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.description)).getText().toString());
    }
}
