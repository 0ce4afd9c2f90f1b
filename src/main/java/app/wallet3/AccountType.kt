package app.wallet3

/** The session's sign-in identifier when it is an e-mail address. */
data class AccountTypeEmail(val email: String) : KycSupport()

/** The session's sign-in identifier when it is a phone number. */
data class AccountTypePhone(val phone: String) : KycSupport()
