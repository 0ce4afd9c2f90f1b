/*
 * Pairs a view with a payload, which defaults to one shared empty payload.
 */
package app.replay

import android.view.View

internal data class GestureTarget(val view: View, val payload: Payload = EMPTY_PAYLOAD) {

    interface Payload

    companion object {
        private val EMPTY_PAYLOAD = object : Payload {}
    }
}
