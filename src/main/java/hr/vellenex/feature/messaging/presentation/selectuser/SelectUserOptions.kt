package hr.vellenex.feature.messaging.presentation.selectuser

/** What the user selection lists. */
object SelectUserOptions {
    /** SDK: the messaging server's users; BACKEND: the members of a program. */
    enum class SelectUserSource { SDK, BACKEND }
}
