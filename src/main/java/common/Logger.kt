package common

import android.util.Log

/**
 * A logger that writes under the tag its owner sets, naming the function that logs.
 */
class Logger {
    private var tag: String = "Messaging"

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun log(name: String, message: String) {
        Log.d(tag, "$name: $message")
    }

    fun error(name: String, message: String) {
        Log.e(tag, "$name: $message")
    }
}
