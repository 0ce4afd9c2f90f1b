package messages

/** A mention in a message: of a person, or a notification of the whole channel. */
sealed class Mention {
    data class Notification(val type: Type) : Mention() {
        enum class Type { HERE, CHANNEL }
    }
}
