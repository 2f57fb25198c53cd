/*
 * Shows each AllEvents entry's description in its own card in a RecyclerView; each holder inflates
 * the card layout, the inner ViewHolder caches the description view, and the item count follows
 * the list given at construction.
 */
package com.zenneren.mobile.ta.android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenneren.mobile.ta.android.R
import com.zenneren.mobile.ta.android.json.AllEvents

class EventListAdapter(activity: Activity, dataSet: List<AllEvents>) : RecyclerView.Adapter<EventListAdapter.ViewHolder>() {
    lateinit var events : List<AllEvents>
    lateinit var activity : Activity

    init {
        this.events = dataSet
        this.activity = activity
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val description = holder.description
        val event = events[position]
        // With a null description the text is not reset, so a reused holder keeps the text of its
        // earlier row.
        if (event != null && event.description != null) {
            description.text = event.description
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view : View = LayoutInflater.from(parent.context).inflate(R.layout.card_event,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.events.size;
    }
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var description = view.findViewById(R.id.description) as TextView
    }
}
