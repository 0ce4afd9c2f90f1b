package km

/** The message that a failed server call shows: the server's refusal as the messaging client reports it. */
class NetworkErrorExtractor {
    fun extractMessage(error: Throwable): String = error.message.orEmpty()
}

fun Boolean?.orFalse(): Boolean = this ?: false
