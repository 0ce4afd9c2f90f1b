/*
 * A broadcast receiver that records its own registration so that unregister is harmless to repeat.
 * On Android 13 and later, register passes the not-exported flag, and it returns any sticky
 * intent.
 */
package app.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base class for register/unregister based receivers.
 */
abstract class RegisteredReceiver : BroadcastReceiver() {
    private val registered = AtomicBoolean(false)

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun register(context: Context, filter: IntentFilter): Intent? {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(this, filter)
        }
        registered.set(true)
        return intent
    }

    fun unregister(context: Context) {
        // compareAndSet turns a repeated or concurrent unregister into a no-op, instead of the
        // framework rejecting a receiver that is not registered.
        if (registered.compareAndSet(true, false)) {
            context.unregisterReceiver(this)
        }
    }
}
