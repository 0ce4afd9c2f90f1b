/*
 * Serializable request body that puts the user's profile fields under "user" and a design name
 * under "virtual_lunchr_card". The design name is built from the code passed in when the body is
 * constructed.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class VirtualCardBody(
    @SerialName("user") val user: UserCard,
    @Transient val code: String? = null
) {
    @SerialName("virtual_lunchr_card") val design: VirtualWelraRixDesign = VirtualWelraRixDesign(code)

    @Serializable
    class UserCard(
        @SerialName("first_name") val firstName: String,
        @SerialName("last_name") val lastName: String,
        @SerialName("title") val title: String,
        @SerialName("email") val email: String,
        @SerialName("phone_number") val phoneNumber: String,
        @SerialName("birthday") val birthday: String
    )

    @Serializable
    class VirtualWelraRixDesign (
        @SerialName("design_name") val code: String?
    )
}
