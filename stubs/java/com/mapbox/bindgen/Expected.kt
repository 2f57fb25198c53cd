// Stand-in for com.mapbox.bindgen.Expected (Mapbox common library, not served on Maven Central): a value or an error, read with fold.
package com.mapbox.bindgen

class Expected<E, V>(val error: E?, val value: V?) {
    fun <R> fold(onError: (E) -> R, onValue: (V) -> R): R = if (error != null) onError(error) else onValue(value as V)
}
