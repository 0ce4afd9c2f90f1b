package hr.vellenex.widget.helper.interfaces

/**
 * A person that a screen names and pictures (a chat member, a mentioned colleague, the colleague
 * an emoji rain celebrates).
 */
interface CelebratedUserItem {
    val firstName: String
    val lastName: String
    val nickname: String?
    val avatarUrl: String?

    /** First and last name. */
    val displayLabel: String
        get() = "$firstName $lastName"

    /** The nickname when there is one, else the first name. */
    val displayTitle: String
        get() = nickname.takeUnless { it.isNullOrEmpty() } ?: firstName
}
