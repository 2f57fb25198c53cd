package com.zenneren.mobile.ta.android;

import static org.junit.Assert.*;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenneren.mobile.ta.android.json.AllEvents;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventListActivityTest {

    @Test
    public void listsTheSelectedEventsUnderTheirType() {
        AllEvents first = new AllEvents();
        first.setEventType(4);
        first.setDescription("Collision on Main St");
        AllEvents second = new AllEvents();
        second.setEventType(4);
        second.setDescription("Stalled truck");
        MapBoxManager.INSTANCE.setCurrentSelectedEvents(Arrays.asList(first, second));

        EventListActivity activity = Robolectric.setupActivity(EventListActivity.class);

        assertEquals(activity.getString(R.string.incident_layer_name),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Number of Events: 2", ((TextView) activity.findViewById(R.id.tv_events_count)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.event_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Stalled truck",
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.description)).getText().toString());
    }
}
