/*
 * Turns a TextView's text watcher into a Flow. Collecting registers a watcher that sends the
 * Editable after each change, and the watcher is removed when collection stops.
 */
package app.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits the view's text after each change, while collected.
 */
fun TextView.textChanges(): Flow<Editable> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) {
            // trySend does not suspend; if the channel's buffer cannot take the value, this change
            // is dropped.
            trySend(s)
        }
    }
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}
