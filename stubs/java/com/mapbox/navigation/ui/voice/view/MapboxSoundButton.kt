// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): the mute button; it keeps whether it is muted.
package com.mapbox.navigation.ui.voice.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton

class MapboxSoundButton(context: Context, attrs: AttributeSet?) : ImageButton(context, attrs) {
    var muted = false
        private set

    /**
     * Only records the state; the SDK button also swaps its icon and briefly shows a muted or
     * unmuted label.
     */
    fun muteAndExtend(duration: Long) { muted = true }
    fun unmuteAndExtend(duration: Long) { muted = false }
}
