/*
 * User identity record where the email, phone number and first company id may each be null.
 */
package app.wallet3

data class ConsentedUser(
    val uuid: String,
    val fullName: String,
    val email: String?,
    val phoneNumber: String?,
    val firstCompanyId: String?
)
