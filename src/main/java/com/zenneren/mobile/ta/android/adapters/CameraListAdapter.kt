/*
 * Feeds a RecyclerView with one card per AllEvents entry, putting the entry's name in a text view
 * and loading its url into an image view with Glide. onCreateViewHolder inflates the card layout,
 * the inner ViewHolder looks up both views once, and onBindViewHolder fills them per position from
 * the same list that getItemCount measures.
 */
package com.zenneren.mobile.ta.android.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenneren.mobile.ta.android.R
import com.zenneren.mobile.ta.android.json.AllEvents

class CameraListAdapter(activity: Activity, dataSet: List<AllEvents>) : RecyclerView.Adapter<CameraListAdapter.ViewHolder>() {
    lateinit var events : List<AllEvents>
    lateinit var activity : Activity

    init {
        this.events = dataSet
        this.activity = activity
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imageView = holder.imageView
        val title = holder.title
        val event = events[position]
        // A row whose name or url is null is left untouched, so a recycled holder keeps whatever
        // its earlier row showed.
        if (event != null && event.name != null && event.url != null) {
            title.text = event.name
            // Glide is bound to the activity, so the load follows that activity's lifecycle.
            Glide.with(activity).load(event.url).into(imageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view : View = LayoutInflater.from(parent.context).inflate(R.layout.card_camera,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.events.size;
    }
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView = view.findViewById(R.id.image) as ImageView
        var title = view.findViewById(R.id.title) as TextView
    }
}
