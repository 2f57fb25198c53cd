// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): voice instructions: the announcement text is spoken by the device text-to-speech engine, opened for the first announcement.
package com.mapbox.navigation.ui.voice.api

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.bindgen.Expected
import com.mapbox.navigation.ui.base.util.MapboxNavigationConsumer
import com.mapbox.navigation.ui.voice.model.SpeechAnnouncement
import com.mapbox.navigation.ui.voice.model.SpeechError
import com.mapbox.navigation.ui.voice.model.SpeechValue
import com.mapbox.navigation.ui.voice.model.SpeechVolume

class MapboxSpeechApi(context: Context, accessToken: String, language: String) {
    /**
     * Always succeeds with the bare announcement text and never uses the token. The SDK downloads
     * spoken audio and gives an error with a text fallback when that fails.
     */
    fun generate(voiceInstruction: VoiceInstructions, consumer: MapboxNavigationConsumer<Expected<SpeechError, SpeechValue>>) =
        consumer.accept(Expected(null, SpeechValue(SpeechAnnouncement(voiceInstruction.announcement().orEmpty()))))
    fun clean(announcement: SpeechAnnouncement) {}
    fun cancel() {}
}

class MapboxVoiceInstructionsPlayer(context: Context, accessToken: String, language: String) {
    private val textToSpeech = lazy { TextToSpeech(context) { } }
    private var volume = 1f

    fun play(announcement: SpeechAnnouncement, consumer: MapboxNavigationConsumer<SpeechAnnouncement>) {
        val params = Bundle().apply { putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume) }
        textToSpeech.value.speak(announcement.announcement, TextToSpeech.QUEUE_ADD, params, null)
        consumer.accept(announcement)
    }

    fun volume(state: SpeechVolume) { volume = state.level }
    fun shutdown() { if (textToSpeech.isInitialized()) textToSpeech.value.shutdown() }
}
