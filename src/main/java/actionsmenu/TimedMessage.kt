/*
 * Holds a message with its ToastType and an optional timeout in milliseconds.
 */
package actionsmenu

class TimedMessage(
    val message: String,
    val type: ToastType,
    val timeoutInMs: Long?
)
