// Stand-in for Mapbox Navigation SDK 2.x (com.mapbox.navigation, not served on Maven Central): speech data.
package com.mapbox.navigation.ui.voice.model

class SpeechAnnouncement(val announcement: String)

class SpeechValue(val announcement: SpeechAnnouncement)

class SpeechError(val errorMessage: String, val fallback: SpeechAnnouncement)

class SpeechVolume(val level: Float)
