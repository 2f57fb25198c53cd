/*
 * Shows the events held in MapBoxManager.currentSelectedEvents as a scrolling list, with a button
 * that closes the screen. onCreate reads that shared list once and writes a count line. When the
 * list has items, it picks the header title and marker icon from the eventType of the first
 * element. It then chooses the list adapter by checking that same first element. Only element 0 is
 * inspected, so a mixed list is titled and adapted by its first entry.
 */
package com.zenneren.mobile.ta.android

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenneren.mobile.ta.android.adapters.CameraListAdapter
import com.zenneren.mobile.ta.android.adapters.EventListAdapter
import com.zenneren.mobile.ta.android.managers.MapBoxManager

class EventListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_list)

        val eventLv = this.findViewById<RecyclerView>(R.id.event_recycler)

        // This is read once per onCreate, so later changes to the shared value are not reflected
        // until the activity is created again.
        val events = MapBoxManager.currentSelectedEvents
        val closeBtn = this.findViewById<ImageButton>(R.id.btn_close)
        // Closes only this activity.
        closeBtn.setOnClickListener {
            finish()
        }

        // When the list is null, the title, icon and count keep whatever the layout defines, and
        // the adapter below is set to null, so no rows are shown.
        if (events != null) {
            this.findViewById<TextView>(R.id.tv_events_count).text = "Number of Events: ${events.size}"
            val eventListTitle = this.findViewById<TextView>(R.id.tv_title)
            val eventSymbolImage = this.findViewById<ImageView>(R.id.img_events)

            // An empty list still shows "Number of Events: 0" but skips the header choice.
            if (events.isNotEmpty()) {
                // A code not listed here matches no branch and leaves the layout's title and icon
                // unchanged. For example, entries with eventType 4 then 10 get the
                // incident_layer_name header and the incident icon.
                when (events[0].eventType) {
                    77 -> {
                        eventListTitle.text = resources.getString(R.string.weather_stations_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_weatherstation)
                    }

                    108 -> {
                        eventListTitle.text = resources.getString(R.string.pa_weather_stations_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_weatherstation)
                    }

                    10 -> {
                        eventListTitle.text = resources.getString(R.string.cameras)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_camera)
                    }

                    4 -> {
                        eventListTitle.text = resources.getString(R.string.incident_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_incident)
                    }

                    66 -> {
                        eventListTitle.text = resources.getString(R.string.closures_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_closure)
                    }

                    104 -> {
                        eventListTitle.text = resources.getString(R.string.pa_active_roadwork_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_roadwork)
                    }

                    105 -> {
                        eventListTitle.text = resources.getString(R.string.pa_planned_roadwork_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_future_event)
                    }

                    106 -> {
                        eventListTitle.text = resources.getString(R.string.pa_incident_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_incident)
                    }

                    17 -> {
                        eventListTitle.text = resources.getString(R.string.road_work_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_roadwork)
                    }

                    18 -> {
                        eventListTitle.text = resources.getString(R.string.construction_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_construction)
                    }

                    68 -> {
                        eventListTitle.text = resources.getString(R.string.weather_alerts_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_weatheralert)
                    }

                    69 -> {
                        eventListTitle.text = resources.getString(R.string.weather_incident_layer_name)
                        eventSymbolImage.setImageResource(R.drawable.ic_marker_severe_weather)
                    }
                }
            }
        }

        // The adapter choice mirrors the header check. A null list gets no adapter. A first entry
        // with code 10 gets CameraListAdapter. Anything else, including an empty list, gets
        // EventListAdapter.
        eventLv.adapter = if (events == null)
            null
        else if (events.isNotEmpty() && events[0].eventType == 10)
            CameraListAdapter(this, events)
        else EventListAdapter(this, events)
        // A RecyclerView with no layout manager lays out no items, so this is needed for any rows
        // to appear.
        eventLv.layoutManager = LinearLayoutManager(this)
    }
}
