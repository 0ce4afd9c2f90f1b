package hr.vellenex.widget.helper.interfaces

/**
 * A person as the UI shows one (name, avatar, job); each field is absent unless the user type has it.
 */
interface DisplayableUser {
    val firstName: String? get() = null
    val lastName: String? get() = null
    val email: String? get() = null
    val phoneNumber: String? get() = null
    val avatarUrl: String? get() = null
    val jobTitle: String? get() = null
    val department: String? get() = null
    val detail: String? get() = null
}
